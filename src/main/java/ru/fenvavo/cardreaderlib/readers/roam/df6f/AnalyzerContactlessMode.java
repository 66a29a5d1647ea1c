package ru.fenvavo.cardreaderlib.readers.roam.df6f;

import ru.fenvavo.cardreaderlib.enums.ContactlessMode;

/**
 * Decides how a contactless read is taken, from the mode set for the transaction and the reader's
 * contactless information (DF6F, hex).
 */
public class AnalyzerContactlessMode {

    /**
     * EMV and TRACK modes decide alone. In DEFAULT mode, bit 0x01 of DF6F byte 1 marks a mag-stripe
     * mode read (TRACK_DATA); anything else, or DF6F shorter than one byte, is TLV.
     */
    public TypeCardAccess getContactlessTypeCardAccess(Object tlv, ContactlessMode contactlessMode) {
        if (contactlessMode == ContactlessMode.TRACK) {
            return TypeCardAccess.TRACK_DATA;
        }
        if (contactlessMode == ContactlessMode.EMV || tlv == null) {
            return TypeCardAccess.TLV;
        }
        String df6f = tlv.toString();
        if (df6f.length() >= 2 && df6f.substring(0, 2).matches("[0-9A-Fa-f]{2}")
                && (Integer.parseInt(df6f.substring(0, 2), 16) & 0x01) != 0) {
            return TypeCardAccess.TRACK_DATA;
        }
        return TypeCardAccess.TLV;
    }
}
