/*
 * Adds two lists to the common result fields: the closed day's transactions and the server's
 * close-day answer entries. Both are set once in the constructor and stored as passed, without
 * copying, so later changes the caller makes to the lists show through the getters.
 */
package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayResponseInfo;

/**
 * Outcome of closing the day: the closed day's card operations and the server's totals.
 */
public class CloseDayResult extends Result {

    private final List<Transaction> transactions;
    private final List<CloseDayResponseInfo> closeDayResponseInfos;

    public CloseDayResult(ResultType resultType, String description, String resultCode,
                          List<Transaction> transactions, List<CloseDayResponseInfo> closeDayResponseInfos) {
        // Type, description and code go to the parent Result unchanged.
        super(resultType, description, resultCode);
        this.transactions = transactions;
        this.closeDayResponseInfos = closeDayResponseInfos;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * Null when the server did not answer.
     */
    public List<CloseDayResponseInfo> getCloseDayResponseInfos() {
        return closeDayResponseInfos;
    }
}
