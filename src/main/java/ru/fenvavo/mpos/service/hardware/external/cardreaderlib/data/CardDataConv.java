/*
 * Wraps the library's CardData for the service, and most getters pass values straight through. A
 * few getters adapt values: the card type is mapped to the service enum by name, and the clear
 * card number falls back to the card number. MIFARE data and the PIN KSN are always null. Nothing
 * is copied, so each call reads the wrapped object as it is at that moment.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;

/**
 * The card data a reader gives, as the service reads it.
 */
public class CardDataConv {
    private final CardData cardData;

    public CardDataConv(CardData cardData) {
        this.cardData = cardData;
    }

    public CardTransTypeConv getCardType() {
        // The mapping is by constant name, so every library card type needs a CardTransTypeConv
        // constant of the same name, or valueOf throws IllegalArgumentException. A null type stays
        // null.
        return cardData.getCardType() == null ? null : CardTransTypeConv.valueOf(cardData.getCardType().name());
    }

    public CardFormatType getCardFormat() {
        return cardData.getCardFormat();
    }

    /**
     * The library's card data carries no MIFARE data.
     */
    public MifareDataConv getMifareData() {
        return null;
    }

    public boolean getFallback() {
        return cardData.getFallback();
    }

    public String getEncryptData() {
        return cardData.getEncryptData();
    }

    public String getDiscretionaryData() {
        return cardData.getDiscretionaryData();
    }

    public String getTrackLen() {
        return cardData.getTrackLen();
    }

    public String getTlv() {
        return cardData.getTlv();
    }

    public String getTerminalCapabilities() {
        return cardData.getTerminalCapabilities();
    }

    public String getTerminalVerificationResults() {
        return cardData.getTerminalVerificationResults();
    }

    public String getTransactionStatusInformation() {
        return cardData.getTransactionStatusInformation();
    }

    public String getKsn() {
        return cardData.getKsn();
    }

    /**
     * The readers encrypt the PIN under the session PIN key, not a DUKPT one, so there is no KSN
     * of their own for it.
     */
    public String getPinKsn() {
        return null;
    }

    public String getClearCardNumber() {
        // When the reader gives no clear number, the card number is returned instead. For example,
        // a null clear number and a card number X yield X.
        return cardData.getClearCardNumber() != null ? cardData.getClearCardNumber() : cardData.getCardNumber();
    }

    public String getCardNumber() {
        return cardData.getCardNumber();
    }

    public String getApplicationID() {
        return cardData.getApplicationID();
    }

    public String getApplicationLabel() {
        return cardData.getApplicationLabel();
    }

    public String getCardExpireDate() {
        return cardData.getCardExpireDate();
    }

    public String getCardHolder() {
        return cardData.getCardHolder();
    }

    public String getTerminalID() {
        return cardData.getTerminalID();
    }

    public String getPinData() {
        return cardData.getPinData();
    }

    /**
     * Returns the library's boxed value as is, so null passes through unchanged.
     */
    public Boolean getPinEntered() {
        return cardData.getPinEntered();
    }

    public Boolean getSignature() {
        return cardData.getSignature();
    }

    public String getEncryptedHashesContainer() {
        return cardData.getEncryptedHashesContainer();
    }
}
