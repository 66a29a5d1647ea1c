/*
 * Turns a kernel's CVM result array into a ContactlessCvm value.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

public interface ContactlessCvmParser {
    ContactlessCvm parse(int[] cvm);
}
