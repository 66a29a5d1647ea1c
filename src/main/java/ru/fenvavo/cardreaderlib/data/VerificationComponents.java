package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

import ru.fenvavo.cardreaderlib.enums.HostAnswerResult;

/**
 * Класс, содержащий в себе результат верификации
 * ---------------------------------
 * <p>
 * tlv - TLV объект (строка)
 * authCode - Код Авторизации (строка)
 * autoReversal - Автоматическая отмена оплаты в случае неудачного завершения транзакции в контексте
 * существующего сеанса чтения карты
 * skipCompleteTransaction - Пропуск завершения трансакции
 */

public class VerificationComponents implements Serializable {


    /**
     * TLV object list
     */
    private String tlv;

    /**
     * Код Авторизации
     */
    private String authCode;

    /**
     * Информация об автоматической отмена оплаты в случае неудачного завершения транзакции в контексте
     * существующего сеанса чтения карты
     */
    private Boolean autoReversal;

    /**
     * Индикация завершения трансакции
     */
    private boolean skipCompleteTransaction = false;

    /**
     * Информация об результате запроса
     */
    private HostAnswerResult hostAnswerResult;

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Boxed Boolean, so null means never set and is distinct from false; unboxing a null result
     * into a boolean throws NullPointerException.
     */
    public Boolean getAutoReversal() {
        return autoReversal;
    }

    public void setAutoReversal(Boolean autoReversal) {
        this.autoReversal = autoReversal;
    }

    /**
     * False unless set, unlike autoReversal, which starts null.
     */
    public boolean isSkipCompleteTransaction() {
        return skipCompleteTransaction;
    }

    public void setSkipCompleteTransaction(boolean skipCompleteTransaction) {
        this.skipCompleteTransaction = skipCompleteTransaction;
    }

    /**
     * Null until set; toString prints that case as the text null.
     */
    public HostAnswerResult getHostAnswerResult() {
        return hostAnswerResult;
    }

    public void setHostAnswerResult(HostAnswerResult hostAnswerResult) {
        this.hostAnswerResult = hostAnswerResult;
    }

    @Override
    public String toString() {
        // Prints the host answer as its constant name; tlv, authCode and autoReversal go through
        // %s, which prints null as the text "null".
        return String.format("VerificationComponents: tlv = %s, authcode = %s, autoReversal = %s, skipCompleteTransaction = %s, hostAnswer = %s",
                tlv, authCode, autoReversal, skipCompleteTransaction, hostAnswerResult == null ? "null" : hostAnswerResult.name());
    }
}
