/*
 * Relays the internal callbacks of a reversal to a TransactionFlowHandler. Lifecycle events become
 * the execution statuses STARTED, GO_ONLINE, REGISTERING_OPERATION, WAITING_FOR_CONFIRM and
 * CONFIRMING. Each of the three result callbacks builds an ExtAppTransactionResponseDto from the
 * result code, result string, reader type code and reader name. It saves that record under the
 * REVERSAL operation type, as PROCESS for transaction and register results and COMPLETE for the
 * confirm result. The result is then handed to a session-prolongation proxy built around the
 * SessionExpiringController. The counter and reversal-snapshot callbacks keep DynamicDataHolder
 * and the TransactionDto aligned in the same way as the reconciliation handler does.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppTransactionResponseDto;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

public class ReversalTransactionInternalHandlerImpl implements TransactionInternalHandler {

	private final TransactionFlowHandler transactionFlowHandler;
	private final SessionExpiringController sessionExpiringController;
	private final ExternalApplicationService externalApplicationService;
	private final DynamicDataHolder dynamicDataHolder;
	/**
	 * The counter methods tolerate a null value here, but all three onResult methods read reader
	 * details from this DTO without a check, so it must be non-null whenever a result arrives.
	 */
	private final TransactionDto transactionDto;

	public ReversalTransactionInternalHandlerImpl(TransactionFlowHandler transactionFlowHandler,
		SessionExpiringController sessionExpiringController,
		ExternalApplicationService externalApplicationService,
		DynamicDataHolder dynamicDataHolder,
		TransactionDto transactionDto) {
		this.transactionFlowHandler = transactionFlowHandler;
		this.sessionExpiringController = sessionExpiringController;
		this.externalApplicationService = externalApplicationService;
		this.dynamicDataHolder = dynamicDataHolder;
		this.transactionDto = transactionDto;
	}

	@Override
	public void onTransactionStarted() {
		transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
	}

	@Override
	public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
		transactionFlowHandler.onError(errorHandler, transactionErrorData);
	}

	@Override
	public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
		transactionFlowHandler.onErrorWithPossibilityToRetry(errorHandler);
	}

	@Override
	public void onSendConfirmRequest() {
		transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
	}

	@Override
	public void onResult(ConfirmOutputData confirmOutputData) {
		// The reader type is sent as its code, or null when no reader type is set; the saved
		// reader name is passed as stored.
		ExtAppTransactionResponseDto extApp = new ExtAppTransactionResponseDto(confirmOutputData.getResultCode(),
				confirmOutputData.getResponse().getResultString())
				.setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
				.setReaderNumber(transactionDto.getSavedCardReaderName());
		// The confirm result is the only result saved with the COMPLETE step; the transaction and
		// register results are saved as PROCESS.
		externalApplicationService.saveServerInformationForExternalApplication(extApp, dynamicDataHolder,
			ExtAppTypeOperation.REVERSAL, ProcessStep.COMPLETE);

		// The session proxy is invoked only after the record is saved, so the stored result is
		// already in place when session handling runs.
		SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(confirmOutputData);
	}

	@Override
	public void onConfigurationCompleted() {

	}

	@Override
	public void onIncreaseTransactionNumberAndOperDay() {
		// The increment happens before the copy, so the printer holder and the DTO both receive
		// the new number, for example 42 after 41.
		if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
			dynamicDataHolder.getCountersPrinterDataHolder()
				.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
			dynamicDataHolder.getCountersPrinterDataHolder()
				.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		}
		if (transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
			transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
		}
	}


	@Override
	public void onSendOnlineRequest() {
		// Unlike the reconciliation handler, an online request here is reported as the GO_ONLINE
		// status.
		transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.GO_ONLINE);
	}

	@Override
	public void onSendOrderComplete() {

	}

	@Override
	public void onSendRegisterRequest() {
		transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
	}

	@Override
	public void onTransactionDataReceived(TransactionData transactionData) {
		// The numbers are stamped from the DTO only when present. A null field keeps the value
		// already in the incoming data.
		if (transactionDto != null && transactionDto.getTransactionNumber() != null) {
			transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
		}
		if (transactionDto != null && transactionDto.getOperationalDayNumber() != null) {
			transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
		}
		// The data is forwarded without writing an external-application record or updating the
		// last-successful counter; here, records come only from the onResult callbacks.
		transactionFlowHandler.onTransactionDataReceived(transactionData);
	}

	@Override
	public void onTransactionDataReceivedError(TransactionData transactionData) {

	}

	@Override
	public void onUserInformationRequested(boolean signatureRequired, boolean needToSetSum) {
		transactionFlowHandler.onUserInformationRequested(signatureRequired, needToSetSum);
	}

	@Override
	public void onTransactionInit() {
		transactionFlowHandler.onTransactionInit();
	}

	@Override
	public void onTransactionCompleted() {
		transactionFlowHandler.onTransactionCompleted();
	}

	@Override
	public void onResult(TransactionOutputData transactionOutputData) {
		// Saved as the PROCESS step, with the same reader details as the confirm record, so every
		// reversal record identifies the reader used.
		ExtAppTransactionResponseDto extApp = new ExtAppTransactionResponseDto(transactionOutputData.getResultCode(),
				transactionOutputData.getResponse().getResultString())
				.setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
				.setReaderNumber(transactionDto.getSavedCardReaderName());
		externalApplicationService.saveServerInformationForExternalApplication(extApp, dynamicDataHolder,
			ExtAppTypeOperation.REVERSAL, ProcessStep.PROCESS);

		SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(transactionOutputData);
	}

	@Override
	public void onResult(RegisterTransactionOutputData registerTransactionOutputData) {
		ExtAppTransactionResponseDto extApp = new ExtAppTransactionResponseDto(registerTransactionOutputData.getResultCode(),
				registerTransactionOutputData.getResponse().getResultString())
				.setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
				.setReaderNumber(transactionDto.getSavedCardReaderName());
		externalApplicationService.saveServerInformationForExternalApplication(extApp, dynamicDataHolder,
			ExtAppTypeOperation.REVERSAL, ProcessStep.PROCESS);
		// After registration succeeds, the status is set to WAITING_FOR_CONFIRM; it stays there
		// until onSendConfirmRequest reports CONFIRMING.
		transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);

		SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(registerTransactionOutputData);
	}

	@Override
	public void onRepeat(int attemptCount) {
		transactionFlowHandler.onRepeat(attemptCount);
	}

	@Override
	public void onAppendTransactionDayAndNumberForReversal() {
		// The reversal fields take a snapshot of the current day and transaction numbers. The
		// counters holder and the DTO are updated from their own fields, so they agree only if the
		// increment step has already run.
		if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			dynamicDataHolder.getCountersDataHolder()
				.setOperationalDayNumberForReversal(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
			dynamicDataHolder.getCountersDataHolder()
				.setTransactionNumberForReversal(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		}
		if (transactionDto != null) {
			transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber());
			transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
		}
	}
}
