/*
 * Processes the result of the transaction registration request and decides how the transaction
 * continues. Exception results go to the strategy's retryable abort. Every other result is first
 * passed to the handler, then routed by type. A successful result fills the shared TransactionData
 * with merchant details and either starts the card transaction or drives the ecom flow. Declines,
 * issuer-unavailable and error results record reversal data, advance the counters and abort.
 * setHandler and setTransactionExecutionStrategy must be called before onResult, because neither
 * field is null-checked there.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.commons.utils.EmptyUtils;
import ru.fenvavo.mpos.service.network.request.collectors.data.PIdataContainerResponse;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ecom.EcomPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ecom.EcomRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.EcomTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.ecom.EcomRegisterTransactionResponse;

public class TransactionRegisterInternalCallbackHandler implements InternalHandler<RegisterTransactionOutputData<RegisterTransactionResponse>> {

    /**
     * Not final and set later; setHandler ignores null, so once set it can only be replaced, never
     * cleared.
     */
    private TransactionInternalHandler handler;
    private TransactionExecutionStrategy transactionExecutionStrategy;
    private final TransactionData transactionData;

    public TransactionRegisterInternalCallbackHandler(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public void setTransactionExecutionStrategy(TransactionExecutionStrategy transactionExecutionStrategy) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
    }

    public void setHandler(TransactionInternalHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    @Override
    public void onResult(final RegisterTransactionOutputData<RegisterTransactionResponse> response) {
        // WITH_EXCEPTION matches none of the branches below, so it gets only the retryable abort.
        // Result types not listed below get only handler.onResult.
        if (response.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(response);
        } else {
            transactionExecutionStrategy.abortTransactionWithPossibilityToRetry(response.getDescription(), response.getResultCode());
        }

        if (response.getResultType() == ResultType.SUCCESSFUL) {
            successfullStrategy(response);
        } else if (response.getResultType() == ResultType.DECLINED_BY_HOST || response.getResultType() == ResultType.ISSUER_UNAVAILABLE) {
            declineByHostStrategy(response);
        } else if (response.getResultType() == ResultType.WITH_ERROR) {
            errorStrategy(response);
        }
    }


    private void errorStrategy(RegisterTransactionOutputData<RegisterTransactionResponse> response) {
        // Order: reversal data is appended, then the transaction number and operational day are
        // increased, then the transaction is aborted without retry.
        handler.onAppendTransactionDayAndNumberForReversal();
        handler.onIncreaseTransactionNumberAndOperDay();
        transactionExecutionStrategy.abortTransaction(response.getDescription(), response.getResultCode());
    }

    /**
     * Declines and issuer-unavailable results take exactly the same path as errors.
     */
    private void declineByHostStrategy(RegisterTransactionOutputData<RegisterTransactionResponse> response) {
        errorStrategy(response);
    }

    private void successfullStrategy(RegisterTransactionOutputData<RegisterTransactionResponse> response) {
        // Reversal data is appended on success too, but the number and day are not increased here.
        handler.onAppendTransactionDayAndNumberForReversal();
        // Only ECOM has a case. The form URL is copied only when the response is an
        // EcomRegisterTransactionResponse, and its PI data container is dereferenced here without
        // a null check.
        switch (transactionData.getMoneyInteractionType()){
            case ECOM:{
                if (response.getResponse() instanceof EcomRegisterTransactionResponse){
                    transactionData.setFormUrl(response.getResponse().getPIdataContainer().getFormUrl());
                }
                break;
            }
        }
        transactionData.processingConfirmation();
        RegisterTransactionResponse registerTransactionResponse = response.getResponse();
        // Merchant fields are first filled from the top-level response. The PI data container
        // values below are passed to EmptyUtils.setNotNullGotValue afterwards, so they can replace
        // the firm id set here.
        transactionData.setFirmId(registerTransactionResponse.getMerchantId());
        transactionData.setFirmTitle(registerTransactionResponse.getMerchantName());
        transactionData.setFirmAddress(registerTransactionResponse.getMerchantAddress());
        transactionData.setFirmPhone(registerTransactionResponse.getMerchantPhone());
        transactionData.setFirmWeb(registerTransactionResponse.getMerchantWeb());
        transactionData.setFirmInn(registerTransactionResponse.getMerchantInn());
        transactionData.setTransactionGeoLocation(registerTransactionResponse.getTransactionGeoLocation());
        if (registerTransactionResponse.getPIdataContainer() != null) {
            EmptyUtils.setNotNullGotValue(registerTransactionResponse.getPIdataContainer()::getMerchantId, transactionData::setFirmId);
            EmptyUtils.setNotNullGotValue(registerTransactionResponse.getPIdataContainer()::getTerminalId, transactionData::setTerminalId);
            EmptyUtils.setNotNullGotValue(registerTransactionResponse.getPIdataContainer()::getMerchantExternalId, transactionData::setFirmExternalId);
            EmptyUtils.setNotNullGotValue(registerTransactionResponse.getPIdataContainer()::getTerminalExternalId, transactionData::setTerminalExternalId);
        }
        // Card strategies continue straight into startTransaction(false). All other strategies get
        // onUserInformationRequested(false, false) first.
        if (transactionExecutionStrategy instanceof AbstractCardTransactionExecutionStrategy) {
            ((AbstractCardTransactionExecutionStrategy) transactionExecutionStrategy).startTransaction(false);
        } else {
            handler.onUserInformationRequested(false,false);
            // Both ecom branches cast the handler to EcomTransactionInternalHandler, so the
            // handler must implement it for these strategies. The refund branch also completes the
            // transaction immediately after the preview.
            if (transactionExecutionStrategy instanceof EcomPaymentTransactionExecutionStrategy){
                ((EcomTransactionInternalHandler)handler).onFormUrlRequested(transactionData.getFormUrl());
                ((EcomTransactionInternalHandler)handler).onPreviewTransactionDataReceived(transactionData);
            } else if (transactionExecutionStrategy instanceof EcomRefundTransactionExecutionStrategy){
                ((EcomTransactionInternalHandler)handler).onPreviewTransactionDataReceived(transactionData);
                handler.onTransactionCompleted();
            }
        }
    }

    @Override
    public void onRepeat(int attempt) {
        // The attempt number is forwarded unchanged.
        handler.onRepeat(attempt);
    }

    private PIdataContainerResponse getPIData(RegisterTransactionResponse registerTransactionResponse){
        return registerTransactionResponse.getPIdataContainer();

    }


}
