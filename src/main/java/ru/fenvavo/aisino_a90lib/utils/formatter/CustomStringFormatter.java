/*
 * Formats a value through a template: a null template returns the value unchanged, a template
 * without %s gets a space and the value appended, and otherwise only the first %s is replaced by
 * the value.
 */
package ru.fenvavo.aisino_a90lib.utils.formatter;

public class CustomStringFormatter implements CustomFormatter{
    public static final String SIGN = "%s";

    @Override
    public String format(String format, String value) {
        if (format == null) return value;

        if (!format.contains(SIGN)) {
            return format + " " + value;
        }

        return replaceFirst(format, value);
    }

    private String replaceFirst(String format, String value) {
        StringBuilder sb = new StringBuilder();
        int index = format.indexOf(SIGN);
        // The index+2 skip drops the two-character marker itself, so "a%sb%s" with "X" becomes
        // "aXb%s".
        sb.append(format, 0, index).append(value).append(format, index+2, format.length());
        return sb.toString();
    }
}
