/*
 * Runs a reconciliation as an exchange with the server only. startTransaction(handler) stores the
 * handler, marks REGISTER as the last executed request, tells the handler the register request is
 * going out, then posts a ReconciliationRegisterRequest built from the DTO. Every answer, whatever
 * its result type, is wrapped in RegisterTransactionOutputData and handed to the handler, and
 * retries are passed on as attempt counts. The confirm step belongs to the nested strategy given
 * to the superclass, which posts a ReconciliationConfirmRequest built from the same DTO and
 * returns the status answer as ConfirmOutputData. The reader-side entry point does nothing.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationConfirmRequest;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationRegisterRequest;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationRegisterResponse;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationStatusResponse;

/**
 * Reconciliation closing the day: the server registers it, then confirms it and opens the next
 * day. The internal handler reports the outcome, errors included, and completes it.
 */
public class ReconciliationTransactionExecutionStrategy extends AbstractCardTransactionExecutionStrategy<ReconciliationInternalHandler,
        ReconciliationRegisterResponse, InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>> {

    /**
     * The DTO both requests are built from; the same object goes to the confirm strategy, so
     * register and confirm describe one reconciliation.
     */
    private final TransactionDto transactionDto;

    public ReconciliationTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                      TransactionData transactionData, LocationListenerImpl locationListener) {
        // The register request is sent by startTransaction itself, so no online strategy is passed
        // (null); the confirm strategy captures the same DTO.
        super(dynamicDataHolder, null, new ReconciliationConfirmRequestExecutionStrategy(transactionDto), locationListener, cardReader);
        this.transactionDto = transactionDto;
    }

    @Override
    public void startTransaction(ReconciliationInternalHandler handler) {
        setHandler(handler);
        // Recorded before the post, so REGISTER is the last executed request even while its answer
        // is still pending.
        setLastExecutedRequest(TransactionRequest.REGISTER);
        this.handler.onSendRegisterRequest();
        RetrofitNetworkManager.getInstance().executePostRequest(new ReconciliationRegisterRequest(transactionDto),
                ReconciliationRegisterResponse.class, new NetworkCallbackReceiver<ReconciliationRegisterResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, ReconciliationRegisterResponse response) {
                        // The handler gets the answer for every result type, success or not, so
                        // deciding on errors is left to it.
                        ReconciliationTransactionExecutionStrategy.this.handler.onResult(
                                new RegisterTransactionOutputData<>(resultType, description, resultCode, response));
                        // Only a successful register clears the user information; any other result
                        // leaves it as it was.
                        if (resultType == ResultType.SUCCESSFUL) {
                            setUserInformation(null);
                        }
                    }

                    @Override
                    public void onRepeat(int attempt) {
                        // The retry count from the network layer goes to the handler unchanged.
                        ReconciliationTransactionExecutionStrategy.this.handler.onRepeat(attempt);
                    }
                });
    }

    /**
     * A reconciliation has no part on the reader.
     */
    @Override
    public void startTransaction(boolean openInputScreen) {
    }

    /**
     * Confirms the reconciliation the server registered; the answer goes to the handler.
     */
    private static class ReconciliationConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<ReconciliationInternalHandler, ConfirmDto> {

        /**
         * Captured at construction, because the confirm request is built from this DTO and not
         * from the confirmation data passed in later.
         */
        private final TransactionDto transactionDto;

        ReconciliationConfirmRequestExecutionStrategy(TransactionDto transactionDto) {
            this.transactionDto = transactionDto;
        }

        @Override
        public void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto,
                                            final ReconciliationInternalHandler handler) {
            // The request carries only the DTO captured at construction, the same one the register
            // request used.
            RetrofitNetworkManager.getInstance().executePostRequest(new ReconciliationConfirmRequest(transactionDto),
                    ReconciliationStatusResponse.class, new NetworkCallbackReceiver<ReconciliationStatusResponse>() {
                        @Override
                        public void onResult(ResultType resultType, String description, String resultCode, ReconciliationStatusResponse response) {
                            // Reports to the handler given to this call, whatever the result type,
                            // including a missing answer.
                            handler.onResult(new ConfirmOutputData<>(resultType, description, resultCode, response));
                        }

                        @Override
                        public void onRepeat(int attempt) {
                            handler.onRepeat(attempt);
                        }
                    });
        }
    }
}
