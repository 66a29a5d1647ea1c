/*
 * Turns a card reader loss, reported as a GetCardReaderForTransactionResult, into recovery steps
 * for the running operation. handle reads the transaction type, the external-reversal flag and the
 * reader kind from the client's ProcessDataHolder, then branches on the result description to one
 * of two private handlers. These rewind the client with revertStep, according to the last command
 * taken from its CommandQueue. When the reader is a host type they also report a TIMEOUT status to
 * the server through sendDisconnectStatusError. Finally they tell the callback handler whether
 * reconnecting is allowed, or ask it to reconnect. Session login and counters come from the shared
 * DynamicDataHolder.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.RevertCurrentOperationCommand;
import ru.fenvavo.mpos.library.command.impl.SelectCardReaderCommand;
import ru.fenvavo.mpos.library.command.impl.SetDeviceToUseCommand;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TryToReconnectToCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.request.enums.ErrorStatus;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationStatusDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.mpos.service.transactions.network.TransactionStatusRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.card.host.PaymentStatusRequest;
import ru.fenvavo.mpos.service.transactions.network.card.host.StatusResponse;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationStatusRequest;

public class CardReaderDisconnectingHandlerImpl implements CardReaderDisconnectingHandler {

    /**
     * Source of the session login, the counters and the last executed transaction request; set
     * once in the constructor.
     */
    private DynamicDataHolder dynamicDataHolder;

    public CardReaderDisconnectingHandlerImpl(DynamicDataHolder dynamicDataHolder) {
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public void handle(GetCardReaderForTransactionResult result, M4BankMposClientInterface m4BankMposClientInterface, GetCardReaderForTransactionCallbackHandler getCardReaderForTransactionCallbackHandler) {
        ProcessDataHolder processDataHolder = m4BankMposClientInterface.getProcessDataHolder();
        TransactionTypeConv transactionTypeConv = processDataHolder.getTransactionType();
        boolean isExternalLastReversal = processDataHolder.isExternalLastReversal();
        // Null when no reader is selected yet; every later test checks isHost != null && isHost ==
        // true, so null acts as not host.
        Boolean isHost = (processDataHolder.getCardReaderToUse() == null) ? null : processDataHolder.getCardReaderToUse().getCardReaderType().isHost();
        // Matched by exact string; any other description changes nothing and calls no callback.
        if ("disconnected".equals(result.getDescription())) {
            // The last executed request lets the disconnect path ignore a loss during a STATUS or
            // CONFIRM exchange.
            onCardReaderDisconnected(isHost, m4BankMposClientInterface, transactionTypeConv, getCardReaderForTransactionCallbackHandler, dynamicDataHolder.getTransactionDataHolder().getTransactionLastExecutedRequest());
        } else if ("unable to connect".equals(result.getDescription())) {
            onCardReaderUnableToConnect(isHost, isExternalLastReversal, m4BankMposClientInterface, transactionTypeConv, getCardReaderForTransactionCallbackHandler);
        }
    }

    @Override
    public void sendDisconnectStatusError(TransactionTypeConv transactionTypeConv) {
        // Both DTOs carry the same login, session, TIMEOUT code, transaction number and
        // operational day number; only the one matching the type is sent.
        TransactionStatusDto paymentStatusDto = new TransactionStatusDto.Builder()
            .login(dynamicDataHolder.getSessionDataHolder().getLogin())
            .session(dynamicDataHolder.getSessionDataHolder().getSession())
            .status(ErrorStatus.TIMEOUT.getCode())
            .transactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber())
            .operationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber())
            .build();
        ReconciliationStatusDto reconciliationStatusDto = new ReconciliationStatusDto.Builder()
            .login(dynamicDataHolder.getSessionDataHolder().getLogin())
            .session(dynamicDataHolder.getSessionDataHolder().getSession())
            .status(ErrorStatus.TIMEOUT.getCode())
            .transactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber())
            .operationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber())
            .build();
        // RECONCILIATION goes out as a reconciliation status request; every other type, including
        // cancel and reversal, goes out as a payment status. Both replies are parsed as
        // StatusResponse.
        if (transactionTypeConv == TransactionTypeConv.RECONCILIATION) {
            RetrofitNetworkManager.getInstance().executePostRequest(new ReconciliationStatusRequest(reconciliationStatusDto), StatusResponse.class, new TransactionStatusRequestNetworkCallbackReceiver(null));
        } else {
            RetrofitNetworkManager.getInstance().executePostRequest(new PaymentStatusRequest(paymentStatusDto), StatusResponse.class, new TransactionStatusRequestNetworkCallbackReceiver(null));
        }
    }

    private void onCardReaderDisconnected(Boolean isHost,
                                          M4BankMposClientInterface m4BankMposClientInterface,
                                          TransactionTypeConv transactionTypeConv,
                                          GetCardReaderForTransactionCallbackHandler getCardReaderForTransactionCallbackHandler,
                                          TransactionRequest transactionRequest) {
        CommandQueue commandQueue = m4BankMposClientInterface.getCommandQueue();
        // Stays true when the lost step can be rewound; the callback is told false only when the
        // last command is none of the recognised ones.
        boolean canReconnect = true;
        // Switching on a null enum throws, so a missing request skips straight to the type checks.
        if (transactionRequest != null) {
            switch (transactionRequest) {
                // nothing to handle if card reader is host and request is status
                case STATUS: {
                    // The null check comes first because isHost == true unboxes the Boolean.
                    if (isHost != null && isHost == true) {
                        return;
                    }
                    break;
                }
                // nothing to handle if request is confirm
                case CONFIRM: {
                    // A CONFIRM in flight is never handled, whatever the reader or transaction
                    // type.
                    return;
                }
                default:
                    break;
            }
        }
        // if payment or refund or reconciliation
        if (transactionTypeConv == TransactionTypeConv.PAYMENT ||
            transactionTypeConv == TransactionTypeConv.REFUND ||
            transactionTypeConv == TransactionTypeConv.RECONCILIATION) {
            // getLastExecutedCommand reads the entry just before the queue cursor, so at least one
            // command must have been taken.
            if (commandQueue.getLastExecutedCommand().getCommand() instanceof SelectCardReaderCommand ||
                commandQueue.getLastExecutedCommand().getCommand() instanceof SetDeviceToUseCommand) {
                m4BankMposClientInterface.revertStep();
            } else if (commandQueue.getLastExecutedCommand().getCommand() instanceof ReconciliationDuringTransactionCommand) {
                // With ReconciliationDuringTransactionCommand last, the rewind goes back two
                // steps, against one step for reader selection or device setup.
                m4BankMposClientInterface.revertStep();
                m4BankMposClientInterface.revertStep();
            } else {
                // Any other last command means the loss came later in the flow; nothing is rewound
                // and reconnecting is refused.
                canReconnect = false;
            }
            if (isHost != null && isHost == true) {
                // Only host readers trigger the server report; the callback below runs for every
                // reader kind.
                sendDisconnectStatusError(transactionTypeConv);
            }
            getCardReaderForTransactionCallbackHandler.onDisconnectedEventReceivedOrCanNotEstablishConnection(canReconnect, "disconnected");
        } else if ((transactionTypeConv == TransactionTypeConv.REVERSAL_OF_LAST ||
            transactionTypeConv == TransactionTypeConv.CANCEL) &&
            commandQueue.getLastExecutedCommand().getCommand() instanceof RevertCurrentOperationCommand) {
            // Reversal of last or cancel with RevertCurrentOperationCommand last rewinds one step,
            // and then the handler must also implement TryToReconnectToCardReaderCallbackHandler
            // or the cast throws. Any other combination reaching this point does nothing.
            m4BankMposClientInterface.revertStep();
            ((TryToReconnectToCardReaderCallbackHandler) getCardReaderForTransactionCallbackHandler).onReconnectNeededToProcess();
        }
    }

    /**
     * Unlike the disconnect path, this ignores both the last command and the last request, and it
     * always passes canReconnect as true when it calls the callback.
     */
    private void onCardReaderUnableToConnect(Boolean isHost,
                                             boolean isExternalLastReversal,
                                             M4BankMposClientInterface m4BankMposClientInterface,
                                             TransactionTypeConv transactionTypeConv,
                                             GetCardReaderForTransactionCallbackHandler getCardReaderForTransactionCallbackHandler) {
        // if payment or refund or reconciliation or cancel or external reversal of last
        if (transactionTypeConv == TransactionTypeConv.PAYMENT ||
            transactionTypeConv == TransactionTypeConv.REFUND ||
            transactionTypeConv == TransactionTypeConv.RECONCILIATION ||
            transactionTypeConv == TransactionTypeConv.CANCEL
            || transactionTypeConv == TransactionTypeConv.REVERSAL_OF_LAST && isExternalLastReversal) {
            // && binds tighter than ||, so REVERSAL_OF_LAST joins this branch only when
            // isExternalLastReversal is true; a non-external one falls to the reconnect request
            // below. One step is rewound without checking which command was last.
            m4BankMposClientInterface.revertStep();
            if (isHost != null && isHost == true) {
                sendDisconnectStatusError(transactionTypeConv);
            }
            getCardReaderForTransactionCallbackHandler.onDisconnectedEventReceivedOrCanNotEstablishConnection(true, "unable to connect");
            // if reconnect to card reader
        } else if (transactionTypeConv == TransactionTypeConv.REVERSAL_OF_LAST) {
            ((TryToReconnectToCardReaderCallbackHandler) getCardReaderForTransactionCallbackHandler).onReconnectNeededToProcess();
        } else {
            // Any remaining type gets the callback with no rewind and no server report.
            getCardReaderForTransactionCallbackHandler.onDisconnectedEventReceivedOrCanNotEstablishConnection(true, "unable to connect");
        }
    }

}
