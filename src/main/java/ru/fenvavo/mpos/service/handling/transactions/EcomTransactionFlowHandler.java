package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;

/**
 * The caller's handler of an e-commerce transaction: it shows the buyer the server's payment form.
 */
public interface EcomTransactionFlowHandler extends TransactionFlowHandler {

    void onFormUrlRequested(String formUrl);

    void onPreviewTransactionDataReceived(TransactionData transactionData);
}
