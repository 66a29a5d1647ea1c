/*
 * Immutable bundle that one transaction's steps share: the EMV terminal settings, the transaction
 * and operation-day numbers, the PAN and whether an online PIN is required. All values are fixed
 * at construction, and only getters follow.
 */
package ru.fenvavo.aisino_common.data;

import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

/**
 * The transaction's numbers and card facts shared by its steps.
 */
public class CommonTransactionData {
    /**
     * Held by reference, and EmvParamDataExternal has setters and a live tag map, so changes made
     * through it later show here too.
     */
    private final EmvParamDataExternal emvParams;
    private final int transactionNumber;
    private final int operationDayNumber;
    private final String pan;
    private final boolean requiredOnlinePin;

    public CommonTransactionData(EmvParamDataExternal emvParams, int transactionNumber, int operationDayNumber, String pan, boolean requiredOnlinePin) {
        this.emvParams = emvParams;
        this.transactionNumber = transactionNumber;
        this.operationDayNumber = operationDayNumber;
        this.pan = pan;
        this.requiredOnlinePin = requiredOnlinePin;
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

    public String getPan() {
        return pan;
    }

    public boolean isRequiredOnlinePin() {
        return requiredOnlinePin;
    }
}
