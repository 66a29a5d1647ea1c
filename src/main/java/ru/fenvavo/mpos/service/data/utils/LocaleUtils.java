package ru.fenvavo.mpos.service.data.utils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Symbols with the ASCII digits 0-9, whatever the device locale.
     */
    public static DecimalFormatSymbols createStandardDigitsDecimalFormat() {
        return DecimalFormatSymbols.getInstance(Locale.US);
    }
}
