package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.network.TransactionResponse;

/**
 * Base of the handlers of the server's answer to a transaction sent online: it keeps what the
 * host said in the transaction data.
 */
public abstract class BaseOnlineTransactionResponseHandlerImpl implements InternalHandler<TransactionOutputData> {

    protected final TransactionData transactionData;

    protected BaseOnlineTransactionResponseHandlerImpl(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    /**
     * The authorisation code (the payment instrument's, when the host gave one) of an approved
     * transaction, and the host's result code of any answer.
     */
    protected void saveTransactionData(TransactionResponse response, ResultType resultType) {
        if (resultType == ResultType.SUCCESSFUL) {
            transactionData.setAuthorizationCode(response.getPIDataAbstractHostResult() != null
                    && response.getPIDataAbstractHostResult().getAuthCode() != null
                    ? response.getPIDataAbstractHostResult().getAuthCode() : response.getAuthCode());
        }
        transactionData.setHostResultCode(response.getResultCodeHost());
    }

    /**
     * The processing's own text about the transaction.
     */
    protected void saveExternalProcessingData(TransactionResponse response) {
        transactionData.setTerminalReceipt(response.getResultString());
    }
}
