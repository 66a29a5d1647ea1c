/*
 * Maps a tax system to the abbreviation printed on receipts; it is stateless and used through its
 * static method.
 */
package ru.fenvavo.aisinoprinterlib.helper;

import ru.fenvavo.aisinoprinterlib.enums.TaxSystem;

public class FormatTaxSystemHelper {

    /** The form of taxation as printed on a fiscal receipt; none gives "". */
    public static String getTaxationFormText(TaxSystem taxSystem) {
        if (taxSystem == null) return "";
        switch (taxSystem) {
            case OSN:
                return "ОСН";
            case USN_INCOME:
                return "УСН доход";
            case USN_INCOME_OUTCOME:
                return "УСН доход - расход";
            case ESHN:
                return "ЕСХН";
            // PATENT lands here, and so would any constant added to TaxSystem without its own
            // case.
            default:
                return "ПСН";
        }
    }
}
