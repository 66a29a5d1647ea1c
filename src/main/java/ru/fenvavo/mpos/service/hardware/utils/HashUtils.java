package ru.fenvavo.mpos.service.hardware.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * The digest of the text's UTF-8 bytes with the algorithm (such as "MD5"), as lower-case hex.
     */
    public static String calculateHash(String data, String algorithm) throws IOException, NoSuchAlgorithmException {
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b));
        }
        return hash.toString();
    }
}
