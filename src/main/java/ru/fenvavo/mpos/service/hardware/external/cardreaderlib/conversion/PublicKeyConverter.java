/*
 * Maps the service's PublicKey to the library's PublicKey field by field: application id, index,
 * key and exponent.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.conversion;

import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;

/**
 * A server's CA public key as the readers take it.
 */
public class PublicKeyConverter implements Converter<ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey, PublicKey> {

    /**
     * The source type is written out in full because both classes are named PublicKey.
     */
    @Override
    public PublicKey convert(ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey publicKey) {
        return new PublicKey(publicKey.getApplicationId(), publicKey.getIndex(), publicKey.getKey(), publicKey.getExponent());
    }
}
