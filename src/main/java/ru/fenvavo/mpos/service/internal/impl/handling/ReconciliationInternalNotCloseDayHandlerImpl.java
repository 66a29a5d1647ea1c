/*
 * Relays the internal callbacks of a reconciliation run to a ReconciliationFlowHandler and keeps
 * the shared counters in step. Start, confirm and register events become execution-status changes;
 * errors, retries, reconnects, repeats and completion are passed straight through. Counter
 * callbacks increment the transaction number in DynamicDataHolder, then mirror the day and
 * transaction numbers into the printer counters and the TransactionDto. When transaction data
 * arrives, it is stamped with those numbers and stored as an external-application record before
 * the flow handler sees it, so onIncreaseTransactionNumberAndOperDay must run first for the data
 * to carry fresh numbers. Card, PIN pad, keyboard and result callbacks have empty bodies here.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppReconciliationNotCloseDayDto;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;

public class ReconciliationInternalNotCloseDayHandlerImpl implements ReconciliationInternalHandler {

	private final ReconciliationFlowHandler reconciliationFlowHandler;
	private final DynamicDataHolder dynamicDataHolder;
	private final SessionExpiringController sessionExpiringController;
	private final ExternalApplicationService externalApplicationService;
	/**
	 * Holds this run's transaction and day numbers; onTransactionDataReceived and the reversal
	 * snapshot read them back from here rather than from the counters holder.
	 */
	private final TransactionDto transactionDto;

	public ReconciliationInternalNotCloseDayHandlerImpl(ReconciliationFlowHandler reconciliationFlowHandler,
		DynamicDataHolder dynamicDataHolder,
		SessionExpiringController sessionExpiringController,
		ExternalApplicationService externalApplicationService,
		TransactionDto transactionDto) {
		this.reconciliationFlowHandler = reconciliationFlowHandler;
		this.dynamicDataHolder = dynamicDataHolder;
		this.sessionExpiringController = sessionExpiringController;
		this.externalApplicationService = externalApplicationService;
		this.transactionDto = transactionDto;
	}

	@Override
	public void onTransactionStarted() {
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
	}

	@Override
	public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
		reconciliationFlowHandler.onError(errorHandler, transactionErrorData);
	}

	@Override
	public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
		reconciliationFlowHandler.onErrorWithPossibilityToRetry(errorHandler);
	}

	@Override
	public void onSendConfirmRequest() {
		// The confirm and register phases only change the reported execution status; no data is
		// recorded at these points.
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
	}

	@Override
	public void onSendRegisterRequest() {
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
	}

	/**
	 * Confirmation results are not recorded here; the only external-application record this
	 * handler writes comes from onTransactionDataReceived.
	 */
	@Override
	public void onResult(ConfirmOutputData confirmOutputData) {
	}

	@Override
	public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isFallback) {

	}

	@Override
	public void onReceiveCardDataForParsing() {

	}

	@Override
	public void onIncreaseTransactionNumberAndOperDay() {
		// The counter is incremented before anything is copied, so the printer counters get the
		// new value: a transaction number of 41 becomes 42, and 42 goes to the printer holder
		// along with the unchanged day number. If either holder is null, nothing changes.
		if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
			dynamicDataHolder.getCountersPrinterDataHolder()
				.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
			dynamicDataHolder.getCountersPrinterDataHolder()
				.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		}
		// The same post-increment numbers are copied into the DTO, which later stamps the
		// transaction data and supplies the reversal snapshot.
		if (transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
			transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
		}
	}

	@Override
	public void onSendOnlineRequest() {

	}

	@Override
	public void onSendOrderComplete() {

	}

	@Override
	public void onTransactionDataReceived(TransactionData transactionData) {
		// The numbers are overwritten only when the DTO has them; a null field leaves whatever the
		// incoming data already carries.
		if (transactionDto != null && transactionDto.getTransactionNumber() != null) {
			transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
		}
		if (transactionDto != null && transactionDto.getOperationalDayNumber() != null) {
			transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
		}
		// The current counter is recorded as the last successful transaction. Unlike the guarded
		// counter methods, this call runs unconditionally, so dynamicDataHolder and its counters
		// holder must be non-null by the time data arrives.
		dynamicDataHolder.getCountersDataHolder()
				.setLastSuccessfulTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		// The host result code and the terminal receipt go into the record, with an empty string
		// as the second field.
		ExtAppReconciliationNotCloseDayDto extApp = new ExtAppReconciliationNotCloseDayDto(transactionData.getHostResultCode(),
				"", transactionData.getTerminalReceipt());
		// The record is saved as a PROCESS step before the flow handler is notified, so it already
		// exists when the flow reacts to the data.
		externalApplicationService.saveServerInformationForExternalApplication(extApp, dynamicDataHolder,
			ExtAppTypeOperation.RECONCILIATION_NOT_CLOSE_DAY, ProcessStep.PROCESS);
		reconciliationFlowHandler.onTransactionDataReceived(transactionData);
	}

	@Override
	public void onSendingReversalLastRequest() {

	}

	@Override
	public void onReversalRequired(String description, String resultCode) {

	}

	@Override
	public void onReconciliationRequired() {

	}

	@Override
	public void onTransactionDataReceivedError(TransactionData transactionData) {

	}

	@Override
	public void onUserInformationRequested(boolean signatureRequired, boolean needToSetSum) {
	}

	@Override
	public void onTransactionInit() {

	}

	@Override
	public void onTransactionCompleted() {
		reconciliationFlowHandler.onTransactionCompleted();
	}

	@Override
	public void onResult(TransactionOutputData transactionOutputData) {

	}

	@Override
	public void onResult(RegisterTransactionOutputData registerTransactionOutputData) {
	}

	@Override
	public void onCloseKeyboard() {

	}

	@Override
	public void onSendingStatusRequest() {

	}

	@Override
	public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv keyboardStyleType) {

	}

	@Override
	public void onShowPinPadKeyBoard(MessageButtonData messageButtonData) {

	}

	@Override
	public void onCreatePinPadButtons() {
	}

	@Override
	public void onUpdateElementPin(int elementCount) {

	}

	@Override
	public void onActivityUpdateUiThread() {

	}

	@Override
	public void onRequiredHostAddress() {
	}

	@Override
	public void onPleaseInsertCard() {

	}

	@Override
	public void onPleaseRemoveCard() {

	}

	@Override
	public void onCardInserted() {

	}

	@Override
	public void onNeedToCompleteMobileInstructionsAndTapAgain() {

	}

	@Override
	public void onStatusChanged() {

	}

	@Override
	public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {

	}

	@Override
	public void onConfigurationCompleted() {

	}

	@Override
	public void onResult(StatusOutputData statusOutputData) {

	}

	@Override
	public void onUpdateStarted() {
	}

	@Override
	public void useChip() {

	}

	@Override
	public void onReconnectNeeded() {
		// A reconnect request is mapped onto the flow handler's reconnect-to-process path.
		reconciliationFlowHandler.onReconnectNeededToProcess();
	}

	@Override
	public void onRepeat(int count) {
		reconciliationFlowHandler.onRepeat(count);
	}

	@Override
	public void onAppendTransactionDayAndNumberForReversal() {
		// The reversal fields get a snapshot of the numbers as they stand at call time. If this
		// runs after onIncreaseTransactionNumberAndOperDay, transaction 42 is snapshotted; if it
		// runs before, the previous number 41 is.
		if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
			dynamicDataHolder.getCountersDataHolder()
				.setOperationalDayNumberForReversal(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
			dynamicDataHolder.getCountersDataHolder()
				.setTransactionNumberForReversal(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		}
		// The DTO's reversal fields are copied from the DTO's own numbers, not from the counters
		// holder, so the two sets match only when the increment step has already mirrored them.
		if (transactionDto != null) {
			transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber());
			transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
		}
	}
}
