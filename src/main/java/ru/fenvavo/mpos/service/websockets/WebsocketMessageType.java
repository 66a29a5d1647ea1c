package ru.fenvavo.mpos.service.websockets;

/**
 * The requests the server may push while a request is in flight. The key names the device's queue
 * "/queue/device.<deviceId>.<key>" and the reply destination "/message/<key>".
 */
public enum WebsocketMessageType {
    MAC_DATA("macData"),
    CHECK_KCV("checkKcv"),
    ENCRYPT_BY_CUSTOM_DERIVATION_KEY_MAC("encryptByCustomDerivationKeyMac"),
    ENCRYPT_BY_CUSTOM_DERIVATION_KEY_TRIPLE_DES("encryptByCustomDerivationKeyTripleDes");

    private final String key;

    WebsocketMessageType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
