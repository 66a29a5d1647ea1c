package ru.fenvavo.cardreaderlib.data;

/**
 * A CA public key as the readers take it; the same record as the A90 library's.
 */
public class PublicKey extends ru.fenvavo.aisino_common.data.PublicKey {

    public PublicKey(String applicationId, String index, String key, String exponent) {
        super(applicationId, index, key, exponent);
    }
}
