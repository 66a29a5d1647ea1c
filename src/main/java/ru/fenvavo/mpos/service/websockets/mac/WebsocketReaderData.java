package ru.fenvavo.mpos.service.websockets.mac;

/**
 * The reader a pushed request is for, with the keys (hex, under the master key) it may use.
 */
public class WebsocketReaderData {

    private String type;
    private String macKey;
    private String terminalDerivationKey;

    public String getType() {
        return type;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getTerminalDerivationKey() {
        return terminalDerivationKey;
    }
}
