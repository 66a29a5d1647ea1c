/*
 * Gathers the inputs for a card-read command. The Android Context, EMV callback, working-key
 * encryption data, group index, timeout and pinpad flag are given directly. The amount, EMV
 * parameters, transaction and operation-day numbers, MAC data and external terminal id are taken
 * from ReadCardData. All fields are final and set once in the constructor, and the getters return
 * them unchanged. The amount is kept both as a plain long and as a CurrencyAmount built with the
 * card data's currency code.
 */
package ru.fenvavo.aisino_a90lib.commands.data;

import android.content.Context;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.transaction.CurrencyAmount;
import ru.fenvavo.aisino_a90lib.transform.EmvCallback;
import ru.fenvavo.aisino_common.data.CurrencyCode;
import ru.fenvavo.aisino_common.data.MacData;
import ru.fenvavo.aisino_common.data.ReadCardData;
import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

public class ReadCardCommandData extends CommandData {

    private final DataForWorkingKeyEncryption dataForWorkingKeyEncryption;
    private final TransactionType transactionType;
    /**
     * Raw amount from ReadCardData; currencyAmount is built from the same getter, so the two carry
     * the same number.
     */
    private final long amount;
    private final EmvParamDataExternal emvParams;
    private final int transactionNumber;
    private final int operationDayNumber;
    private final int timeout;
    private final EmvCallback emvCallback;
    private final int groupIndex;
    /**
     * Android Context supplied by the caller and held for as long as this object is referenced.
     */
    private final Context context;
    private final MacData macData;
    private final String externalTerminalId;
    private final boolean pinpad;
    private final CurrencyAmount currencyAmount;


    /**
     * readCardData is dereferenced right away, so passing null throws NullPointerException; the
     * remaining reference arguments are stored as given.
     */
    public ReadCardCommandData(Context context, EmvCallback emvCallback, DataForWorkingKeyEncryption dataForWorkingKeyEncryption, int groupIndex,
                               ReadCardData readCardData, TransactionType transactionType, int timeout, boolean pinpad) {
        this.transactionType = transactionType;
        this.amount = readCardData.getAmount();
        this.emvParams = readCardData.getEmvParams();
        this.transactionNumber = readCardData.getTransactionNumber();
        this.operationDayNumber = readCardData.getOperationDayNumber();
        this.timeout = timeout;
        this.dataForWorkingKeyEncryption = dataForWorkingKeyEncryption;
        this.emvCallback = emvCallback;
        this.groupIndex = groupIndex;
        this.context = context;
        this.macData = readCardData.getMacData();
        this.externalTerminalId = readCardData.getExternalTerminalId();
        this.pinpad = pinpad;
        // Reads getAmount a second time instead of reusing the field, and converts the currency
        // code string through CurrencyCode.getEnumCode.
        this.currencyAmount = new CurrencyAmount(readCardData.getAmount(), CurrencyCode.getEnumCode(readCardData.getCurrencyCode()));
    }

    public CurrencyAmount getCurrencyAmount() {
        return currencyAmount;
    }

    public boolean isPinpad() {
        return pinpad;
    }

    public Context getContext() {
        return context;
    }

    public EmvCallback getEmvCallback() {
        return emvCallback;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public DataForWorkingKeyEncryption getDataForWorkingKeyEncryption() {
        return dataForWorkingKeyEncryption;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public long getAmount() {
        return amount;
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

    public int getTimeout() {
        return timeout;
    }

    public MacData getMacData() {
        return macData;
    }

    public String getExternalTerminalId() {
        return externalTerminalId;
    }

    @Override
    public String toString() {
        // Prints the raw amount rather than currencyAmount, and MacData through its own toString
        // or as null. The context, callbacks, key data, pinpad flag and terminal id are left out.
        return String.format("Transaction number: %s OperationDay number: %s TransactionType: %s Amount: %s Timeout: %s MacData: %s",
                transactionNumber, operationDayNumber, transactionType, amount, timeout, macData != null ? macData.toString() : null);
    }
}
