/*
 * Classifies a PAN by its first six digits, read as a number. The checks run in order, so a BIN
 * that matches two of them takes the first; only 62xxxx matches two.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;

/**
 * Payment system from the PAN's leading digits.
 */
public class TransformerCardTransType {

    /**
     * DEFAULT for a null, short or unknown PAN.
     */
    public static CardFormatType getTypeCard(String pan) {
        // The digit check keeps parseInt from throwing; e.g. "4111" or "41A1110000" gives DEFAULT.
        if (pan == null || pan.length() < 6 || !pan.substring(0, 6).matches("\\d{6}")) {
            return CardFormatType.DEFAULT;
        }
        int bin = Integer.parseInt(pan.substring(0, 6));
        int firstTwoDigits = bin / 10000;
        if (bin >= 220000 && bin <= 220499) {
            return CardFormatType.MIR;
        }
        if (firstTwoDigits == 34 || firstTwoDigits == 37) {
            return CardFormatType.AMEX;
        }
        // Must come before the Maestro check, whose 56-69 span also holds 62; e.g. 621234 gives
        // UNIONPAY.
        if (firstTwoDigits == 62) {
            return CardFormatType.UNIONPAY;
        }
        if (firstTwoDigits / 10 == 4) {
            return CardFormatType.VISA;
        }
        // e.g. 222100 has firstTwoDigits 22 but is caught by the second range; 272100 lies past it
        // and ends as DEFAULT.
        if ((firstTwoDigits >= 51 && firstTwoDigits <= 55) || (bin >= 222100 && bin <= 272099)) {
            return CardFormatType.MASTERCARD;
        }
        if (firstTwoDigits == 50 || (firstTwoDigits >= 56 && firstTwoDigits <= 69)) {
            return CardFormatType.MAESTRO;
        }
        return CardFormatType.DEFAULT;
    }
}
