package ru.fenvavo.mpos.service.websockets.kcv;

import ru.fenvavo.mpos.service.websockets.mac.WebsocketResponse;

/**
 * The server asks whether a key's check value is right.
 */
public class CheckKcvWebsocketResponse extends WebsocketResponse {

    private KcvKeyData keyData;

    public KcvKeyData getKeyData() {
        return keyData;
    }
}
