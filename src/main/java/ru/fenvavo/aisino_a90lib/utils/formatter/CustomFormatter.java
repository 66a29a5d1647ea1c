/*
 * Single-method contract that formats a value by a given format string.
 */
package ru.fenvavo.aisino_a90lib.utils.formatter;

public interface CustomFormatter {
    String format(String format, String value);
}
