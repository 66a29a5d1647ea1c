/*
 * Hashes hex-encoded bytes with SHA-1 and returns the digest as hex.
 */
package ru.fenvavo.aisino_common.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;

public class HashUtils {

    /**
     * SHA-1 of the hex-decoded input, as 40 upper-case hex characters.
     */
    public static String generateSha1CheckSumFromHexString(String hex) {
        try {
            return ByteUtils.bytesToHexString(MessageDigest.getInstance("SHA-1").digest(ByteUtils.hexStringToBytes(hex)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
