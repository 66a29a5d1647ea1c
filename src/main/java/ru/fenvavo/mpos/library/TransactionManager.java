package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.RepeatLastRequestCommand;
import ru.fenvavo.mpos.library.command.impl.RevertCurrentOperationCommand;
import ru.fenvavo.mpos.library.command.impl.SendOnlineCommand;
import ru.fenvavo.mpos.library.command.impl.SetDeviceToUseCommand;
import ru.fenvavo.mpos.library.command.impl.SetUserInformationCommand;
import ru.fenvavo.mpos.library.command.impl.StartTransactionCommand;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.library.handling.CardTransactionFlowHandlerImpl;
import ru.fenvavo.mpos.library.handling.TransactionFlowHandlerImpl;
import ru.fenvavo.mpos.library.internal.CardReaderDisconnectingHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.externalapplication.data.ExtAppCardReaderContainer;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * A transaction, step by step: start it, send it online when it is ready, confirm it when the
 * server accepted it, and reverse it if need be. A card transaction first connects its reader and
 * then runs on its own until the flow asks the caller. Each step waits for the flow to ask for it;
 * a step called at another time gets onWrongApiCalled and changes nothing.
 */
public class TransactionManager extends AbstractManager {

    private TransactionDto transactionDto;

    public TransactionManager(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                              ServiceDispatcher serviceDispatcher, CommandQueue commandQueue, ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    /**
     * A cash, Alipay or e-commerce payment or refund, or the cancel of one (the dto's type and
     * money type); with the dto's card reader type (and money type CARD), a transaction or a
     * reconciliation (type RECONCILIATION) on that reader, whose callback handler must be a
     * CardTransactionCallbackHandler. Called again while a transaction waits to be run again (after
     * a reconciliation it needed), it runs that one.
     */
    public void startTransaction(TransactionCallbackHandler callbackHandler, TransactionDto transactionDto) {
        commonInit();
        StartTransactionCommand startCommand = new StartTransactionCommand(serviceDispatcher, transactionDto);
        SetDeviceToUseCommand setDeviceToUseCommand = new SetDeviceToUseCommand(serviceDispatcher, processDataHolder);
        Command<?> firstCommand = transactionDto.getCardReaderType() == null ? startCommand : setDeviceToUseCommand;
        if (transactionDto.getCardReaderType() == null) {
            TransactionFlowHandlerImpl handler = new TransactionFlowHandlerImpl(callbackHandler, m4BankMposClientInterface);
            commandQueue.addCommands(new CommandExtended(startCommand, handler),
                    new CommandExtended(new SendOnlineCommand(serviceDispatcher), handler),
                    new CommandExtended(new SetUserInformationCommand(serviceDispatcher), handler),
                    new CommandExtended(new RevertCurrentOperationCommand(serviceDispatcher), handler));
        } else if (callbackHandler instanceof CardTransactionCallbackHandler) {
            CardTransactionFlowHandlerImpl handler = new CardTransactionFlowHandlerImpl((CardTransactionCallbackHandler) callbackHandler,
                    m4BankMposClientInterface);
            commandQueue.addCommands(new CommandExtended(setDeviceToUseCommand,
                            new CardReaderForTransactionHandler((CardTransactionCallbackHandler) callbackHandler)),
                    new CommandExtended(startCommand, handler),
                    new CommandExtended(new SetUserInformationCommand(serviceDispatcher), handler),
                    new CommandExtended(new RevertCurrentOperationCommand(serviceDispatcher), handler));
        }
        if (commandQueue.getCurrentCommand() != null && commandQueue.getCurrentCommand().getCommand() == firstCommand) {
            this.transactionDto = transactionDto;
            processDataHolder.setTransactionType(transactionDto.getTransactionType());
            processDataHolder.setCardReaderToUse(transactionDto.getCardReaderType() == null ? null
                    : new ExtAppCardReaderContainer(transactionDto.getCardReaderType(), null));
        }
        executeCommand(commandQueue.getNextCommand(), callbackHandler);
    }

    public void sendOnline(TransactionCallbackHandler callbackHandler) {
        commonInit();
        executeStep(SendOnlineCommand.class, callbackHandler);
    }

    /**
     * @param transactionConfirmationDto the buyer's e-mail and phone for the receipt; null for none
     */
    public void setUserInformation(TransactionCallbackHandler callbackHandler, TransactionConfirmationDto transactionConfirmationDto) {
        commonInit();
        if (instanceOfCommand(SetUserInformationCommand.class)) {
            ((SetUserInformationCommand) commandQueue.getCurrentCommand().getCommand()).setTransactionConfirmationDto(transactionConfirmationDto);
        }
        executeStep(SetUserInformationCommand.class, callbackHandler);
    }

    /**
     * Reverses the transaction just run, once it is completed.
     */
    public void revertCurrentOperation(TransactionCallbackHandler callbackHandler, RevertMode revertMode) {
        commonInit();
        if (instanceOfCommand(RevertCurrentOperationCommand.class)) {
            ((RevertCurrentOperationCommand) commandQueue.getCurrentCommand().getCommand()).setRevertMode(revertMode);
            processDataHolder.setTransactionType(TransactionTypeConv.REVERSAL_OF_LAST);
        }
        executeStep(RevertCurrentOperationCommand.class, callbackHandler);
    }

    /**
     * Sends the request that got no answer again; the step waiting stays where it is.
     */
    public void tryToRepeatExecuteLastRequest(TransactionCallbackHandler callbackHandler) {
        commonInit();
        executeGhostCommand(new CommandExtended(new RepeatLastRequestCommand(serviceDispatcher), m4BankMposClientInterface.getCurrentHandler()),
                m4BankMposClientInterface.getCurrentHandler());
    }

    /**
     * Connects the reader again after it was lost or out of reach, when that was offered.
     */
    public void reconnectToCardReader(CardTransactionCallbackHandler callbackHandler) {
        commonInit();
        executeStep(SetDeviceToUseCommand.class, callbackHandler);
    }

    /**
     * The reconciliation the server asked for (onReconciliationRequired) on the transaction's
     * reader; once it completes, startTransaction runs the transaction again.
     */
    public void reconciliationDuringTransaction(CardTransactionCallbackHandler callbackHandler) {
        commonInit();
        if (processDataHolder.getCardReaderToUse() != null
                && (instanceOfCommand(SetUserInformationCommand.class) || instanceOfCommand(RevertCurrentOperationCommand.class))) {
            for (int step = 0; step < 2 && !instanceOfCommand(StartTransactionCommand.class); step++) {
                m4BankMposClientInterface.revertStep();
            }
        }
        if (instanceOfCommand(StartTransactionCommand.class)) {
            commandQueue.addCommandInCurrentPosition(new CommandExtended(
                    new ReconciliationDuringTransactionCommand(serviceDispatcher, transactionDto), m4BankMposClientInterface.getCurrentHandler()));
            executeCommand(commandQueue.getNextCommand(), callbackHandler);
        } else {
            callbackHandler.onWrongApiCalled();
        }
    }

    /**
     * The steps of one transaction share their callback handler, so the step the flow waits for
     * must be the one called.
     */
    @SuppressWarnings("rawtypes")
    private void executeStep(Class step, TransactionCallbackHandler callbackHandler) {
        if (instanceOfCommand(step)) {
            executeCommand(commandQueue.getNextCommand(), callbackHandler);
        } else {
            callbackHandler.onWrongApiCalled();
        }
    }

    /**
     * The transaction's reader: once it is connected the transaction starts; when it is out of
     * reach or lost, the caller hears whether it may connect it again.
     */
    private class CardReaderForTransactionHandler implements GetCardReaderForTransactionHandler {

        private final CardTransactionCallbackHandler callbackHandler;

        CardReaderForTransactionHandler(CardTransactionCallbackHandler callbackHandler) {
            this.callbackHandler = callbackHandler;
        }

        @Override
        public void handle(GetCardReaderForTransactionResult result) {
            if (result.getResultType() == ResultType.SUCCESSFUL) {
                executeCommand(commandQueue.getNextCommand(), callbackHandler);
            } else {
                new CardReaderDisconnectingHandlerImpl(serviceDispatcher.getDynamicDataHolder())
                        .handle(result, m4BankMposClientInterface, callbackHandler);
            }
        }
    }
}
