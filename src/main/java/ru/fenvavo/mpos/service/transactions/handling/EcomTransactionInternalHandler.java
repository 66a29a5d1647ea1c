package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;

/**
 * Internal handler of an e-commerce transaction: the buyer pays on the server's form.
 */
public interface EcomTransactionInternalHandler extends TransactionInternalHandler {

    void onFormUrlRequested(String formUrl);

    void onPreviewTransactionDataReceived(TransactionData transactionData);
}
