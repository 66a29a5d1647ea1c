package ru.fenvavo.mpos.service.websockets.mac;

/**
 * The server asks for basicData (hex) to be encrypted with one of the reader's keys.
 */
public class EncryptBasicDataByDerivationCustomKeyResponse extends WebsocketResponse {

    private String basicData;

    public String getBasicData() {
        return basicData;
    }
}
