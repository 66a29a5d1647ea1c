package ru.fenvavo.mpos.service.websockets.mac;

/**
 * A reply to a pushed request. A failed one carries a result code and the error text instead of
 * its result.
 */
public abstract class WebsocketRequest {

    private final String messageId;
    private final String resultCode;
    private final String errorMessage;

    protected WebsocketRequest(String messageId) {
        this(messageId, null, null);
    }

    protected WebsocketRequest(String messageId, String resultCode, String errorMessage) {
        this.messageId = messageId;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
    }
}
