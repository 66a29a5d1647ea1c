/*
 * Holds what one card read needs once a card is detected: the callback to report to, EMV
 * parameters, the transaction number, the working-key data used to encrypt a swipe's track, the
 * PIN pad mode, the amounts and the KSN output buffer. Every field is final and set once in the
 * constructor. The arrays are stored as given, so the caller and this holder share them.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

/**
 * What one card read needs after detection. Amounts are 6 BCD bytes.
 */
public class GetCardHelperData {
    private final GetCardCallback callback;
    private final EmvParamDataExternal emvParams;
    private final TransactionType transactionType;
    private final int transactionNumber;
    private final int style;
    private final int idleTimeout;
    private final DataForWorkingKeyEncryption dataForWorkingKeyEncryption;
    private final boolean pinpad;
    /**
     * Six BCD bytes each, i.e. twelve digits: 123.45 in minor units, 12345, is 00 00 00 01 23 45.
     */
    private final byte[] cashbackAmount;
    private final byte[] amount;
    /**
     * Stored as given, not copied, so the caller and this holder see the same array and its
     * contents.
     */
    private final byte[] ksnOut;

    public GetCardHelperData(GetCardCallback callback, EmvParamDataExternal emvParams, TransactionType transactionType, int transactionNumber,
                             int style, int idleTimeout, DataForWorkingKeyEncryption dataForWorkingKeyEncryption, boolean pinpad,
                             byte[] cashbackAmount, byte[] amount, byte[] ksnOut) {
        this.callback = callback;
        this.emvParams = emvParams;
        this.transactionType = transactionType;
        this.transactionNumber = transactionNumber;
        this.style = style;
        this.idleTimeout = idleTimeout;
        this.dataForWorkingKeyEncryption = dataForWorkingKeyEncryption;
        this.pinpad = pinpad;
        this.cashbackAmount = cashbackAmount;
        this.amount = amount;
        this.ksnOut = ksnOut;
    }

    public GetCardCallback getCallback() {
        return callback;
    }

    public EmvParamDataExternal getEmvParams() {
        return emvParams;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public DataForWorkingKeyEncryption getDataForWorkingKeyEncryption() {
        return dataForWorkingKeyEncryption;
    }

    public boolean isPinpad() {
        return pinpad;
    }

    public byte[] getCashbackAmount() {
        return cashbackAmount;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getAmount() {
        return amount;
    }

    public byte[] getKsnOut() {
        return ksnOut;
    }
}
