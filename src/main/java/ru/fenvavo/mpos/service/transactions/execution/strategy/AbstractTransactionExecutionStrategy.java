/*
 * Shared base for transaction execution strategies. It holds the caller's handler, a strategy that
 * builds and sends the online register request, and a strategy that sends the confirm request. It
 * also records which request was sent last, so that a failed step can be run again. Subclasses
 * supply the handler and start the flow. setUserInformation marks CONFIRM before passing the
 * confirmation data to the confirm strategy, and tryToRepeatExecuteLastRequest reads that mark to
 * replay either the confirm step or a fresh start. Completion and abort calls go straight to the
 * handler, so a handler must be set before them. Reversal and skip-complete throw unless a
 * subclass overrides them.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.PaymentInstrumentsDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataParameters;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public abstract class AbstractTransactionExecutionStrategy<
                                GenericInternalHandler extends TransactionInternalHandler,
                                GenericResponse extends BaseSessionResponse,
                                GenericOnlineRequestHandler extends InternalHandler<RegisterTransactionOutputData<GenericResponse>>
                                >
        implements TransactionExecutionStrategy<GenericInternalHandler>
{
    /**
     * Null until setHandler or a subclass's startTransaction supplies a non-null value;
     * completeTransaction, abortTransaction and setUserInformation use it without checking.
     */
    protected GenericInternalHandler handler;
    protected final LocationListenerImpl locationListener;
    /**
     * Read and written only through the synchronized accessors, so it is guarded by this object's
     * monitor; it stays null until the first request is recorded.
     */
    private TransactionRequest lastExecutedRequest;
    protected final DynamicDataHolder dynamicDataHolder;
    protected final OnlineRequestExecutionStrategy<GenericInternalHandler, GenericResponse, GenericOnlineRequestHandler> onlineRequestExecutionStrategy;
    protected final ConfirmRequestExecutionStrategy<GenericInternalHandler, ?> confirmRequestExecutionStrategy;

    public AbstractTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, OnlineRequestExecutionStrategy<GenericInternalHandler, GenericResponse, GenericOnlineRequestHandler> onlineRequestExecutionStrategy, ConfirmRequestExecutionStrategy<GenericInternalHandler, ?> confirmRequestExecutionStrategy, LocationListenerImpl locationListener)
    {
        this.onlineRequestExecutionStrategy = onlineRequestExecutionStrategy;
        this.confirmRequestExecutionStrategy = confirmRequestExecutionStrategy;
        this.locationListener = locationListener;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    /**
     * Returns the parameters for the given instrument type only when the holder has payment
     * instruments and access to that type is granted; otherwise it returns null. It is static so
     * subclass constructors can call it inside the super(...) argument list, before the instance
     * exists.
     */
    protected static PIDataParameters getParametersFromDataHolder(DynamicDataHolder dynamicDataHolder, PIDataType piDataType){
        PIDataParameters piDataParameters = null;

        PaymentInstrumentsDataHolder paymentInstrumentsDataHolder = dynamicDataHolder.getPaymentInstrumentsDataHolder();
        if(paymentInstrumentsDataHolder.hasPaymentInstruments() && paymentInstrumentsDataHolder.getAccessPaymentInstrument(piDataType)) {
            piDataParameters = paymentInstrumentsDataHolder.getPaymentInstumentStructureData(piDataType).getParameters();
        }

        return piDataParameters;
    }

    protected synchronized TransactionRequest getLastExecutedRequest()
    {
        return lastExecutedRequest;
    }

    /**
     * The value is stored both here and in the shared transaction data holder, so readers of the
     * holder see the same last request.
     */
    protected synchronized void setLastExecutedRequest(TransactionRequest lastExecutedRequest)
    {
        this.lastExecutedRequest = lastExecutedRequest;
        dynamicDataHolder.getTransactionDataHolder().setTransactionLastExecutedRequest(lastExecutedRequest);
    }

    @Override
    public void sendTransactionReversalRequest(RevertMode revertMode)
    {
        throw new UnsupportedOperationException("Operation unavailable!");
    }

    @Override
    public void completeTransaction()
    {
        handler.onTransactionCompleted();
    }

    @Override
    public void abortTransaction(String errorMessage, String errorCode)
    {
        // The host reader error is built from the message and code; both fields of the error data
        // are null, so no transaction details go with the error.
        handler.onError(AllError.getErrorHandlerHostReader(errorMessage, errorCode), new TransactionErrorData(null, null));
    }

    @Override
    public void abortTransactionWithPossibilityToRetry(String errorMessage, String errorCode) {
        handler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerHostReader(errorMessage, errorCode));
    }

    @Override
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto)
    {
        // The handler is told first, and CONFIRM is recorded before sending, so a retry after a
        // failed send replays the confirm step.
        handler.onSendConfirmRequest();
        setLastExecutedRequest(TransactionRequest.CONFIRM);
        confirmRequestExecutionStrategy.createAndExecuteRequest(transactionConfirmationDto, handler);
    }

    @Override
    public void tryToRepeatExecuteLastRequest()
    {
        // If no request has been recorded yet the value is null, and switching on it throws
        // NullPointerException.
        switch (getLastExecutedRequest())
        {
            case CONFIRM:
                // A retried confirm passes null confirmation data to the confirm strategy.
                setUserInformation(null);
                break;
            case REGISTER:
                if (handler != null)
                {
                    // The transaction number and operational day are advanced before the register
                    // flow restarts; startTransaction(null) keeps the current handler, because the
                    // subclasses shown replace it only when given a non-null one.
                    handler.onIncreaseTransactionNumberAndOperDay();
                }
                startTransaction(null);
                break;
            // A reversal is never replayed; this case and unknown values do nothing.
            case REVERSAL_OF_LAST:
            default:
                break;
        }
    }

    @Override
    public void setHandler(GenericInternalHandler handler) {
        // A null argument is ignored and the previous handler stays in place.
        if (handler != null){
            this.handler = handler;
        }
    }

    @Override
    public void setSkipCompleteTransaction(boolean isSkip) {
        throw new UnsupportedOperationException("Operation unavailable!");
    }
}
