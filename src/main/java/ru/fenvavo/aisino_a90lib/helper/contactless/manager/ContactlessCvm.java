/*
 * Na is ContactlessHelper's value before a successful read and after clean().
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

public enum ContactlessCvm {
    Na,
    NoCvm,
    Signature,
    OnlinePin
}
