/*
 * Bundles what a payment command needs into one object whose fields are all final. The transaction
 * and operation-day numbers, PAN, EMV parameters and online-PIN flag are copied from
 * CommonTransactionData. The card interaction type, PIN timeout, callbacks and amount arrive as
 * separate arguments. The constructor passes the transaction type up to TransactionCommandData. It
 * also turns the raw amount and currency code string into a CurrencyAmount once, so readers take
 * the combined value from getCurrencyAmount.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import ru.fenvavo.aisino_a90lib.transaction.CurrencyAmount;
import ru.fenvavo.aisino_a90lib.transform.EmvCallback;
import ru.fenvavo.aisino_common.data.CommonTransactionData;
import ru.fenvavo.aisino_common.data.CurrencyCode;
import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.handlers.StatusCallback;

public class PaymentCommandData extends TransactionCommandData {

    private final int transactionNumber;
    private final int operationDayNumber;
    private final CardInteractionType cardInteractionType;
    private final String pan;
    private final CurrencyAmount currencyAmount;
    private final int pinTimeout;
    private final boolean requiredOnlinePin;
    private final EmvParamDataExternal emvParams;
    private final EmvCallback emvCallback;
    private final StatusCallback statusCallback;

    /**
     * Reads commonTransactionData immediately, so a null argument fails with NullPointerException;
     * the other reference arguments are stored without checks.
     */
    public PaymentCommandData(
            CommonTransactionData commonTransactionData,
            EmvCallback emvCallback,
            TransactionType transactionType,
            CardInteractionType cardInteractionType,
            int pinTimeout,
            long amount,
            String currencyCode,
            StatusCallback statusCallback
    ){
        super(transactionType);
        emvParams = commonTransactionData.getEmvParams();
        transactionNumber = commonTransactionData.getTransactionNumber();
        operationDayNumber = commonTransactionData.getOperationDayNumber();
        this.cardInteractionType = cardInteractionType;
        pan = commonTransactionData.getPan();
        this.pinTimeout = pinTimeout;
        requiredOnlinePin = commonTransactionData.isRequiredOnlinePin();
        this.emvCallback = emvCallback;
        // The currency code string is mapped through CurrencyCode.getEnumCode before being paired
        // with the amount, which is passed on exactly as the caller gave it.
        this.currencyAmount = new CurrencyAmount(amount, CurrencyCode.getEnumCode(currencyCode));
        this.statusCallback = statusCallback;
    }

    public CurrencyAmount getCurrencyAmount() {
        return currencyAmount;
    }

    public EmvCallback getEmvCallback() {
        return emvCallback;
    }

    public boolean isRequiredOnlinePin() {
        return requiredOnlinePin;
    }

    public int getPinTimeout() {
        return pinTimeout;
    }

    public EmvParamDataExternal getEmvParams() {
        return emvParams;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public int getOperationDayNumber() {
        return operationDayNumber;
    }

    public CardInteractionType getCardInteractionType() {
        return cardInteractionType;
    }

    public String getPan() {
        return pan;
    }

    public StatusCallback getStatusCallback() {
        return statusCallback;
    }

    /**
     * Leaves out the EMV parameters, callbacks and online-PIN flag. The card interaction type
     * prints as "null" when absent, and the amount appears through CurrencyAmount's own string
     * form.
     */
    @Override
    public String toString() {
        return String.format(
                "Transaction number: %s OperationDay number: %s CardInteractionType: %s Pan: %s Amount: %s PinTimeout: %s",
                transactionNumber, operationDayNumber, cardInteractionType == null ? "null" : cardInteractionType.name(), pan, currencyAmount, pinTimeout);
    }
}
