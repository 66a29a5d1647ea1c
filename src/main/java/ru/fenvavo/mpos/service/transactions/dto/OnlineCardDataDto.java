package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.MifareDataConv;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;

/**
 * The card as the caller is shown it while the transaction goes online: masked number, how it was
 * read and verified; needFinishOperation when the card data ends the operation by itself.
 */
public class OnlineCardDataDto {
    private String cardNumber;
    private String cardTransType;
    private VerificationType verificationType;
    private boolean needFinishOperation;
    private MifareDataConv mifareData;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardTransType() {
        return cardTransType;
    }

    public void setCardTransType(String cardTransType) {
        this.cardTransType = cardTransType;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public boolean isNeedFinishOperation() {
        return needFinishOperation;
    }

    public void setNeedFinishOperation(boolean needFinishOperation) {
        this.needFinishOperation = needFinishOperation;
    }

    public MifareDataConv getMifareData() {
        return mifareData;
    }

    public void setMifareData(MifareDataConv mifareData) {
        this.mifareData = mifareData;
    }
}
