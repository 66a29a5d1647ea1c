package ru.fenvavo.mpos.service.websockets.mac;

/**
 * A request the server pushed: its id, which the reply carries back, and the reader it is for
 * (null when the server sent none).
 */
public abstract class WebsocketResponse {

    private String messageId;
    private WebsocketReaderData reader;

    public String getMessageId() {
        return messageId;
    }

    public WebsocketReaderData getReader() {
        return reader;
    }
}
