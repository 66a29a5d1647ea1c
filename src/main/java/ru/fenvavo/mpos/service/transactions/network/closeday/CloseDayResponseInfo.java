package ru.fenvavo.mpos.service.transactions.network.closeday;

/**
 * The closed day's total in one currency: how many operations and their sum.
 */
public class CloseDayResponseInfo {

    private String currency;
    private Integer count;
    private Long amount;

    public String getCurrency() {
        return currency;
    }

    public Integer getCount() {
        return count;
    }

    public Long getAmount() {
        return amount;
    }
}
