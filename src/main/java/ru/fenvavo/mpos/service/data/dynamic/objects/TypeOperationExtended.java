/*
 * Maps an outside application's operation to the pair the payment flow runs on, a transaction type
 * and a money kind, and holds that pair in final fields. CreateRequestDataFactoryMethod also uses
 * fromOperation as a test: a non-null result makes it pick the transaction request model.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

/**
 * The transaction an outside application's operation runs: its type and how its money moves.
 */
public class TypeOperationExtended {

    private final TransactionTypeConv transactionType;
    private final TransactionMoneyInteractionType moneyInteractionType;

    public TypeOperationExtended(TransactionTypeConv transactionType, TransactionMoneyInteractionType moneyInteractionType) {
        this.transactionType = transactionType;
        this.moneyInteractionType = moneyInteractionType;
    }

    /**
     * Null for an operation that runs no transaction of its own.
     */
    public static TypeOperationExtended fromOperation(ExtAppTypeOperation operation) {
        // Switching on a null operation throws NullPointerException before any case is tried.
        switch (operation) {
            case CARD_PAYMENT:
                return new TypeOperationExtended(TransactionTypeConv.PAYMENT, TransactionMoneyInteractionType.CARD);
            case CARD_REFUND:
                return new TypeOperationExtended(TransactionTypeConv.REFUND, TransactionMoneyInteractionType.CARD);
            case CANCEL:
                return new TypeOperationExtended(TransactionTypeConv.CANCEL, TransactionMoneyInteractionType.CARD);
            case CASH_PAYMENT:
                return new TypeOperationExtended(TransactionTypeConv.PAYMENT, TransactionMoneyInteractionType.CASH);
            case CASH_REFUND:
                return new TypeOperationExtended(TransactionTypeConv.REFUND, TransactionMoneyInteractionType.CASH);
            // REVERSAL gets the same CANCEL type as CANCEL and differs only in money kind: CANCEL
            // gives (CANCEL, CARD), while REVERSAL gives (CANCEL, CASH).
            case REVERSAL:
                return new TypeOperationExtended(TransactionTypeConv.CANCEL, TransactionMoneyInteractionType.CASH);
            // RECONCILIATION, RECONCILIATION_NOT_CLOSE_DAY, GET_OPERATION_LIST, the four EXPENSE
            // kinds and UNKNOWN all land here, so they are read with the base request model.
            default:
                return null;
        }
    }

    public TransactionTypeConv getTransactionType() {
        return transactionType;
    }

    public TransactionMoneyInteractionType getMoneyInteractionType() {
        return moneyInteractionType;
    }
}
