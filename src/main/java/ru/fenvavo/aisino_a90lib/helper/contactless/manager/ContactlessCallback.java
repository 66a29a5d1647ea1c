package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

/**
 * Kernel events during a contactless transaction.
 */
public interface ContactlessCallback {
}
