/*
 * Turns byte content into its MD5 digest written as hex text.
 */
package ru.fenvavo.mpos.service.commons.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of the content as lower-case hex; null content gives null.
     */
    public static String createHash(byte[] content) {
        if (content == null) {
            return null;
        }
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                // %02x pads each byte to two digits and prints a negative byte unsigned, e.g. -1
                // gives ff, so 16 digest bytes give 32 characters.
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required platform algorithm, so its absence is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
