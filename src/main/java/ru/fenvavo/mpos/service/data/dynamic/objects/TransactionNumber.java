package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * The day and number of an earlier operation that an outside application's refund or cancel names.
 */
public class TransactionNumber {

    private Integer operationalDayNumber;
    private Integer transactionNumber;

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }
}
