package ru.fenvavo.mpos.service.utils;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

public class TransactionUtils {

    /**
     * Keeps the card operations, in order: those with a masked PAN. A cash operation has none.
     */
    public static List<Transaction> filterCardTransaction(List<Transaction> transactions) {
        List<Transaction> cardTransactions = new ArrayList<>();
        for (Transaction transaction : transactions) {
            if (transaction.getMaskedPan() != null && !transaction.getMaskedPan().isEmpty()) {
                cardTransactions.add(transaction);
            }
        }
        return cardTransactions;
    }
}
