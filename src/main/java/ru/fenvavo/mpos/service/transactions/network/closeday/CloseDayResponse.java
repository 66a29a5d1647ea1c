package ru.fenvavo.mpos.service.transactions.network.closeday;

import java.util.List;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.TextTransaction;
import ru.fenvavo.mpos.service.transactions.data.Trans;

/**
 * Answer to closing the day: the day's operations as text records and as structured records,
 * the totals per currency, and the day and transaction number the terminal goes on with.
 */
public class CloseDayResponse extends BaseSessionResponse {

    private List<TextTransaction> transactions;
    private Trans trans;
    private List<CloseDayResponseInfo> closeDayResponseInfos;
    private Integer newOperationalDay;
    private Integer newTransactionNumber;

    public List<TextTransaction> getTransactions() {
        return transactions;
    }

    public Trans getTrans() {
        return trans;
    }

    public List<CloseDayResponseInfo> getCloseDayResponseInfos() {
        return closeDayResponseInfos;
    }

    public Integer getNewOperationalDay() {
        return newOperationalDay;
    }

    public Integer getNewTransactionNumber() {
        return newTransactionNumber;
    }
}
