/*
 * Replies to a pushed encryption request with either the encrypted data or, through the other
 * constructor, a result code and error text with no data.
 */
package ru.fenvavo.mpos.service.websockets.mac;

public class EncryptBasicDataByDerivationCustomKeyRequest extends WebsocketRequest {

    private String encryptedData;

    public EncryptBasicDataByDerivationCustomKeyRequest(String messageId, String encryptedData) {
        super(messageId);
        this.encryptedData = encryptedData;
    }

    public EncryptBasicDataByDerivationCustomKeyRequest(String messageId, String resultCode, String errorMessage) {
        super(messageId, resultCode, errorMessage);
    }
}
