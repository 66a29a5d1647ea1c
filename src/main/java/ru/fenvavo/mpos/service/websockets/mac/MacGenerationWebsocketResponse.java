package ru.fenvavo.mpos.service.websockets.mac;

/**
 * The server asks for a MAC over macData (hex) with the reader's MAC key.
 */
public class MacGenerationWebsocketResponse extends WebsocketResponse {

    private String macData;

    public String getMacData() {
        return macData;
    }
}
