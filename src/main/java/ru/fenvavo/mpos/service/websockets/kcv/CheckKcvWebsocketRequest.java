/*
 * Replies to a pushed key check with either the verdict on the check value or, through the other
 * constructor, a result code and error text with the verdict left null.
 */
package ru.fenvavo.mpos.service.websockets.kcv;

import ru.fenvavo.mpos.service.websockets.mac.WebsocketRequest;

public class CheckKcvWebsocketRequest extends WebsocketRequest {

    private Boolean kcvCorrect;

    public CheckKcvWebsocketRequest(String messageId, boolean kcvCorrect) {
        super(messageId);
        this.kcvCorrect = kcvCorrect;
    }

    public CheckKcvWebsocketRequest(String messageId, String resultCode, String errorMessage) {
        super(messageId, resultCode, errorMessage);
    }
}
