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
        if (pan == null || pan.length() < 6 || !pan.substring(0, 6).matches("\\d{6}")) {
            return CardFormatType.DEFAULT;
        }
        int bin = Integer.parseInt(pan.substring(0, 6));
        int two = bin / 10000;
        if (bin >= 220000 && bin <= 220499) {
            return CardFormatType.MIR;
        }
        if (two == 34 || two == 37) {
            return CardFormatType.AMEX;
        }
        if (two == 62) {
            return CardFormatType.UNIONPAY;
        }
        if (two / 10 == 4) {
            return CardFormatType.VISA;
        }
        if ((two >= 51 && two <= 55) || (bin >= 222100 && bin <= 272099)) {
            return CardFormatType.MASTERCARD;
        }
        if (two == 50 || (two >= 56 && two <= 69)) {
            return CardFormatType.MAESTRO;
        }
        return CardFormatType.DEFAULT;
    }
}
