/*
 * Replies to a pushed MAC request with either the computed MAC or, through the other constructor,
 * a result code and error text instead.
 */
package ru.fenvavo.mpos.service.websockets.mac;

public class MacGenerationWebsocketRequest extends WebsocketRequest {

    private String mac;

    public MacGenerationWebsocketRequest(String messageId, String mac) {
        super(messageId);
        this.mac = mac;
    }

    public MacGenerationWebsocketRequest(String messageId, String resultCode, String errorMessage) {
        super(messageId, resultCode, errorMessage);
    }
}
