/*
 * Operation kinds, each tied to the Message that Instruction.getOperationTypeMessage resolves into
 * the name printed for it.
 */
package ru.fenvavo.aisinoprinterlib.enums;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;

public enum TransactionType {
    PAYMENT(Message.OperationPayment),
    REFUND(Message.OperationRefund),
    CANCEL(Message.OperationCancel),
    REVERSAL(Message.OperationReversal);

    private final Message message;

    TransactionType(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
