package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * The last card transaction on a reader, as the last-transaction store keeps it: card, amount,
 * day and number, whether a reversal may undo it, and its state, IN_PROCESS until it is settled.
 */
public class SavedLastTransactionData {
    private final String cardNumber;
    private final Long amount;
    private final Integer operationalDayNumber;
    private final Integer transactionNumber;
    private final boolean acceptReversal;
    private Status status = Status.IN_PROCESS;

    public SavedLastTransactionData(String cardNumber, Long amount, Integer operationalDayNumber, Integer transactionNumber,
                                    boolean acceptReversal) {
        this.cardNumber = cardNumber;
        this.amount = amount;
        this.operationalDayNumber = operationalDayNumber;
        this.transactionNumber = transactionNumber;
        this.acceptReversal = acceptReversal;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Long getAmount() {
        return amount;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public boolean getAcceptReversal() {
        return acceptReversal;
    }

    public Status getStatus() {
        return status;
    }

    public SavedLastTransactionData setStatus(Status status) {
        this.status = status;
        return this;
    }
}
