package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Step of an operation reported to an external application: an intermediate or the final one.
 */
public enum ProcessStep {
    PROCESS,
    COMPLETE
}
