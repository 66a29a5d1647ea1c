package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Which of the CurrentReaderHolder preference keys a save writes.
 */
public enum ReaderNameGroup {
    BOTH,
    TYPE,
    SERIAL_NUMBER
}
