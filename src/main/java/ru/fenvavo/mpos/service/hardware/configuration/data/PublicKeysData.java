package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey;

/**
 * The CA public keys a reader is configured with.
 */
public class PublicKeysData {
    private final List<PublicKey> publicKeyList;

    public PublicKeysData(List<PublicKey> publicKeyList) {
        this.publicKeyList = publicKeyList;
    }

    public List<PublicKey> getPublicKeyList() {
        return publicKeyList;
    }
}
