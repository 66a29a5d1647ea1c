/*
 * Handles the confirm response of a card transaction. The result goes to the handler, or to a
 * retryable server error for WITH_EXCEPTION. On success the reversal settings are copied into
 * TransactionData and the reader transaction is completed with false. Then the stored last
 * transaction is marked SUCCESS, or, for readers without reversal support, the reader is
 * disconnected before the handler receives the data. WITH_ERROR and
 * WITH_ERROR_AND_REQUIRED_REVERSAL complete the reader with true and then report an error or a
 * required reversal.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.utils.EmptyUtils;
import ru.fenvavo.mpos.service.data.dynamic.objects.Status;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.AbstractConfirmResponse;

public class ConfirmResponseInCardTransactionHandlerImpl implements ConfirmResponseHandler<TransactionOperationConfirmOutputData<? extends AbstractConfirmResponse>> {
	private final CardReaderConv cardReader;
	final TransactionInternalHandler handler;
	final TransactionData transactionData;
	
	public ConfirmResponseInCardTransactionHandlerImpl(TransactionInternalHandler handler, CardReaderConv cardReader, TransactionData transactionData) {
		this.cardReader = cardReader;
		this.transactionData = transactionData;
		this.handler = handler;
	}
	
	@Override
	public void onResult(TransactionOperationConfirmOutputData<? extends AbstractConfirmResponse> confirmOutputData) {
		// WITH_EXCEPTION matches none of the branches below, so the reader transaction is not
		// completed for it here.
		if (confirmOutputData.getResultType() != ResultType.WITH_EXCEPTION) {
			handler.onResult(confirmOutputData);
		} else {
			handler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(confirmOutputData.getDescription(), confirmOutputData.getResultCode()));
		}
		
		if (confirmOutputData.getResultType() == ResultType.SUCCESSFUL) {
			transactionData.setReversible(EmptyUtils.getLastNotNullGotValueOrDefault(true, () -> confirmOutputData.getResponse().getReversible()));
			transactionData.setAutoReversible(confirmOutputData.getResponse().getAutoReversible());
			transactionData.setReversalAvailabilityLimit(confirmOutputData.getResponse().getReversalAvailabilityLimit());
			// The starting point is read from the output data, while the other reversal fields,
			// including the GMT starting point, come from the response.
			transactionData.setReversalAvailabilityStartingPoint(confirmOutputData.getReversalAvailabilityStartingPoint());
			transactionData.setReversalAvailabilityStartingPointGMT(confirmOutputData.getResponse().getReversalAvailabilityStartingPointGMT());
			// Example: a PAYMENT on a host reader that is not a half-host reader takes this
			// branch; a refund, or any non-host reader, goes to completeTransaction.
			if (canTransactionBeRevertedRightNow()) {
				cardReader.completeTransaction(false, () -> {
					// Runs after the reader completes. The holder must already hold a last
					// transaction, whose status is set to SUCCESS before the handler is notified.
					LastTransactionHolder.getInstance().setLastTransaction(
							LastTransactionHolder.getInstance().getLastTransaction().setStatus(Status.SUCCESS));
					handler.onTransactionDataReceived(transactionData);
				});
			} else {
				completeTransaction();
			}
		} else if (confirmOutputData.getResultType() == ResultType.WITH_ERROR) {
			// The error passed to the handler carries the current transactionData.
			cardReader.completeTransaction(true, () -> handler.onError(AllError.getErrorHandlerServer(confirmOutputData.getDescription(), confirmOutputData.getResultCode()), new TransactionErrorData(transactionData, null)));
		} else if (confirmOutputData.getResultType() == ResultType.WITH_ERROR_AND_REQUIRED_REVERSAL) {
			// This branch needs the handler to be a CardTransactionInternalHandler, although the
			// field is typed more broadly.
			cardReader.completeTransaction(true, () -> ((CardTransactionInternalHandler) handler).onReversalRequired(confirmOutputData.getDescription(), confirmOutputData.getResultCode()));
			
		}
	}
	
	@Override
	public void onRepeat(int attempt) {
		handler.onRepeat(attempt);
	}
	
	private boolean canTransactionBeRevertedRightNow() {
		return (transactionData.getTransactionType() == TransactionTypeConv.PAYMENT) && (cardReader.isHostReader()) && (!cardReader.isHalfHostReader());
	}
	
	/**
	 * The callback overrides only the disconnect event. Readers that support reversal skip the
	 * disconnect and invoke it directly, so the handler receives the data on both paths, always
	 * after reader completion.
	 */
	private void completeTransaction() {
		cardReader.completeTransaction(false, () -> {
			ForceDisconnectCallbackConv callback = new ForceDisconnectCallbackConv() {
				
				@Override
				public void onCardReaderForceDisconnected() {
					handler.onTransactionDataReceived(transactionData);
				}
			};
			if (!cardReader.isSupportReversal()) {
				cardReader.disconnectWithOutCallBacks(callback, null);
			} else {
				callback.onCardReaderForceDisconnected();
			}
		});
	}
}
