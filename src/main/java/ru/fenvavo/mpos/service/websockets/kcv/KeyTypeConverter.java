/*
 * Maps a key type name to one of six KeyType constants for the converter base class, matching
 * case-insensitively; any other name throws IllegalArgumentException with no message.
 */
package ru.fenvavo.mpos.service.websockets.kcv;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;

public class KeyTypeConverter extends NullableConverter<String, KeyType> {

    @Override
    protected KeyType convertForward(String source) {
        // Upper-casing uses the default locale, so "tpk" and "Tpk" both give TPK.
        switch (source.toUpperCase()) {
            case "TPK":
                return KeyType.TPK;
            case "TAK":
                return KeyType.TAK;
            case "TDK":
                return KeyType.TDK;
            case "TMPK":
                return KeyType.TMPK;
            case "TMAK":
                return KeyType.TMAK;
            case "TMDK":
                return KeyType.TMDK;
            default:
                throw new IllegalArgumentException();
        }
    }

}
