/*
 * Holds the values needed to finish a card transaction after the host has replied: response code,
 * authorization code, issuer authentication data, issuer script, host response and card
 * interaction type. The constructor starts from built-in defaults and overwrites each one only
 * when the incoming PaymentCompleteTransactionData supplies a non-null value, so a caller may fill
 * in just the fields it has. There are no setters, so the values are read back unchanged through
 * getters.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import ru.fenvavo.aisino_common.data.PaymentCompleteTransactionData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.HostResponse;

public class CompleteTransactionCommandData extends CommandData {

    private final String tag71Script = "";
    private final String tagDF16Script = "";
    // Код действия на основе результатов обработки транзакции на сервере
    private String rspCode = "00";
    // Код авторизации, полученный от эмитента карты
    private String authCode = "123456";
    // Данные аутентификации эмитента
    private String iAuthData = "0000000000";
    // Данные для эмитента
    private String script = "";

    /**
     * Default kept when the incoming data leaves the host response null, so the getter then
     * reports ONLINE_APPROVE.
     */
    private HostResponse hostResponseCode = HostResponse.ONLINE_APPROVE;
    private CardInteractionType cardInteractionType;

    /**
     * One-element array set to {1} in the constructor; getSlen hands out this same array, so a
     * caller that writes into it changes what later callers see.
     */
    private int[] slen;

    /**
     * Calls getters on paymentCompleteTransactionData straight away, so passing null throws
     * NullPointerException. Each null getter result leaves the matching default in place; for
     * example, a null rspCode keeps "00".
     */
    public CompleteTransactionCommandData(PaymentCompleteTransactionData paymentCompleteTransactionData, CardInteractionType cardInteractionType) {

        if (paymentCompleteTransactionData.getRspCode() != null) {
            rspCode = paymentCompleteTransactionData.getRspCode();
        }
        if (paymentCompleteTransactionData.getAuthCode() != null) {
            authCode = paymentCompleteTransactionData.getAuthCode();
        }
        if (paymentCompleteTransactionData.getiAuthData() != null) {
            iAuthData = paymentCompleteTransactionData.getiAuthData();
        }
        if (paymentCompleteTransactionData.getScript() != null) {
            script = paymentCompleteTransactionData.getScript();
        }
        if (paymentCompleteTransactionData.getHostResponseCode() != null) {
            hostResponseCode = paymentCompleteTransactionData.getHostResponseCode();
        }
        // Taken as given with no null check; toString prints "null" for it in that case.
        this.cardInteractionType = cardInteractionType;
        this.slen = new int[]{1};
    }

    public int[] getSlen() {
        return slen;
    }

    public String getRspCode() {
        return rspCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getiAuthData() {
        return iAuthData;
    }

    public String getScript() {
        return script;
    }

    public HostResponse getHostResponseCode() {
        return hostResponseCode;
    }

    public CardInteractionType getCardInteractionType() {
        return cardInteractionType;
    }

    @Override
    public String toString() {
        return String.format("ResponseCode: %s Authorization code: %s Issuer Auth data: %s Script: %s Host response code: %s CardInteractionType %s",
                rspCode,
                authCode,
                iAuthData,
                script,
                hostResponseCode == null ? "null" : hostResponseCode.name(),
                cardInteractionType != null ? cardInteractionType.name() : "null");
    }

}
