/*
 * Extends the plain transaction forwarder with the card-reader and reconciliation events, passing
 * each one unchanged to the caller's callback handler. Errors, completion and the other common
 * flow events still go through the superclass, which can cancel the client or skip a queued step.
 * None of the methods added here touch the command queue or the client. The same callback object
 * is held twice: once here under its card type, and once in the superclass as a
 * TransactionCallbackHandler.
 */
package ru.fenvavo.mpos.library.handling;

import java.util.List;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionCallbackHandler;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;

/**
 * Passes a card transaction's or reconciliation's flow on to the caller.
 */
public class CardTransactionFlowHandlerImpl extends TransactionFlowHandlerImpl implements CardTransactionFlowHandler, ReconciliationFlowHandler {

    /**
     * The same object the superclass stores, kept here under the narrower type so the card-only
     * callbacks can be called without a cast.
     */
    private final CardTransactionCallbackHandler callbackHandler;

    public CardTransactionFlowHandlerImpl(CardTransactionCallbackHandler callbackHandler, M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler, m4BankMposClientInterface);
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onCreatePinPadButtons() {
        callbackHandler.onCreatePinPadButtons();
    }

    @Override
    public void onShowPinPadKeyBoard(MessageButtonData messageButtonData) {
        callbackHandler.onShowPinPadKeyBoard(messageButtonData);
    }

    @Override
    public void onUpdateElementPin(int countDigit) {
        callbackHandler.onUpdateElementPin(countDigit);
    }

    @Override
    public void onCloseKeyboard() {
        callbackHandler.onCloseKeyboard();
    }

    @Override
    public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned) {
        // Both arguments go through as received; this object keeps no card data.
        callbackHandler.onReceiveCardData(onlineCardDataDto, isBarcodeScanned);
    }

    @Override
    public void onRequiredHostAddress() {
        callbackHandler.onRequiredHostAddress();
    }

    @Override
    public void onReconnectNeededToProcess() {
        // The callback handler also receives this through
        // TryToReconnectToCardReaderCallbackHandler, which it extends.
        callbackHandler.onReconnectNeededToProcess();
    }

    /**
     * The caller reconciles with TransactionManager.reconciliationDuringTransaction, then starts
     * the transaction again.
     */
    @Override
    public void onReconciliationRequired() {
        callbackHandler.onReconciliationRequired();
    }

    @Override
    public void onReversalRequired(String description, String resultCode) {
        // Only forwarded; no reversal is started from here.
        callbackHandler.onReversalRequired(description, resultCode);
    }

    @Override
    public void onActivityUpdateUiThread() {
        // Called directly on whatever thread invokes this method; this class does no thread
        // switching of its own.
        callbackHandler.onActivityUpdateUiThread();
    }

    @Override
    public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {
        callbackHandler.onRequiredApplicationSelection(applicationIds);
    }

    @Override
    public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType) {
        callbackHandler.onRequiredAdditionalVirtualKeyboardSettings(styleType);
    }
}
