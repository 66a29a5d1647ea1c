/*
 * Processes the host's online answer for a card transaction. onResult stores the response data and
 * records payments that were neither successful nor declined by the host in LastTransactionHolder.
 * It forwards the result to the handler, except for WITH_EXCEPTION, and then chooses a path. A
 * success, or a decline or issuer outage on an EMV card, is passed to the card reader as the
 * online verification result. Any other outcome advances the transaction numbering, completes the
 * reader transaction, disconnects, and restarts through the execution strategy. The shared
 * TransactionDto and the base class's TransactionData are changed along the way.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataAbstractHostResult;
import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.VerificationComponentsConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.HostAnswerResultConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

public class CardOnlineTransactionResponseHandlerImpl extends BaseOnlineTransactionResponseHandlerImpl {
	
	private final CardReaderConv cardReader;
	private final TransactionDto transactionDto;
	/**
	 * May be null; in that case cardTransactionRepeatStrategy does nothing and no restart happens.
	 */
	private AbstractCardTransactionExecutionStrategy transactionExecutionStrategy;
	final CardTransactionInternalHandler handler;
	
	public CardOnlineTransactionResponseHandlerImpl(CardReaderConv cardReader, TransactionDto transactionDto, TransactionData transactionData, CardTransactionInternalHandler handler, AbstractCardTransactionExecutionStrategy transactionExecutionStrategy) {
		super(transactionData);
		this.cardReader = cardReader;
		this.transactionDto = transactionDto;
		this.handler = handler;
		this.transactionExecutionStrategy = transactionExecutionStrategy;
	}
	
	@Override
	public void onResult(TransactionOutputData transactionOutputData) {
		// Response data is stored only when both the output and its response are present; the
		// storing methods come from the base class.
		if ((transactionOutputData != null) && (transactionOutputData.getResponse() != null)) {
			saveTransactionData(transactionOutputData.getResponse(), transactionOutputData.getResultType());
			saveExternalProcessingData(transactionOutputData.getResponse());
		}
		// Example: a PAYMENT ending ISSUER_UNAVAILABLE is saved as unsuccessful. A SUCCESSFUL or
		// DECLINED_BY_HOST result, or a REFUND with any result, is not.
		if ((transactionOutputData.getResultType() != ResultType.DECLINED_BY_HOST) && (transactionOutputData.getResultType() != ResultType.SUCCESSFUL)) {
			if (transactionData.getTransactionType() == TransactionTypeConv.PAYMENT) {
				saveUnsuccessfulTransactionDataInHolder(transactionData);
			}
		}
		// WITH_EXCEPTION is not forwarded here, but it still reaches errorStrategy through the
		// final else.
		if (transactionOutputData.getResultType() != ResultType.WITH_EXCEPTION)
			handler.onResult(transactionOutputData);
		// DECLINED_BY_HOST and ISSUER_UNAVAILABLE take the verification path only for EMV card
		// methods; for other methods they fall through to errorStrategy.
		if (transactionOutputData.getResultType() == ResultType.SUCCESSFUL)
			successfulStrategy(transactionOutputData.getResponse().getPIDataAbstractHostResult(), transactionOutputData);
		else if ((transactionOutputData.getResultType() == ResultType.DECLINED_BY_HOST) && checkNeedVerificationResults())
			issueProblemStrategy(transactionOutputData.getResponse().getPIDataAbstractHostResult(), HostAnswerResultConv.DECLINE, transactionOutputData);
		else if ((transactionOutputData.getResultType() == ResultType.ISSUER_UNAVAILABLE) && checkNeedVerificationResults())
			issueProblemStrategy(transactionOutputData.getResponse().getPIDataAbstractHostResult(), HostAnswerResultConv.UNAVAILABLE, transactionOutputData);
		else if (transactionOutputData.getResultType() == ResultType.REPEAT_ONLY_CONTACT_TRANSACTION) {
			// The flag is set before errorStrategy, so it is already on transactionData when the
			// restart runs.
			transactionData.setOnlyContactOperation(true);
			errorStrategy(transactionOutputData);
		}
		else errorStrategy(transactionOutputData);
	}
	
	private void errorStrategy(TransactionOutputData transactionOutputData) {
		// The reversal target is appended and then the number and day are advanced, both before
		// the reader is touched.
		handler.onAppendTransactionDayAndNumberForReversal();
		handler.onIncreaseTransactionNumberAndOperDay();

		// Once the reader finishes completing with true, as on every failure path here, it is
		// disconnected. Both a disconnect and a disconnect error lead to the same restart, using
		// the response's repeat-without-full-cancel flag as needContinue.
		cardReader.completeTransaction(true, () -> cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackConv() {
			@Override
			public void onCardReaderForceDisconnected() {
				cardTransactionRepeatStrategy(transactionOutputData.isNeedRepeatWithoutFullCancel());
			}
			
			@Override
			public void onError(Error error) {
				cardTransactionRepeatStrategy(transactionOutputData.isNeedRepeatWithoutFullCancel());
			}
		}, null));
	}
	
	private void issueProblemStrategy(PIDataAbstractHostResult piDataAbstractHostResult, HostAnswerResultConv result, TransactionOutputData transactionOutputData) {
		// Unlike the success path, this also advances numbering and reports
		// onTransactionDataReceivedError before the verification result goes to the reader.
		if (checkNeedVerificationResults()) {
			handler.onAppendTransactionDayAndNumberForReversal();
			handler.onIncreaseTransactionNumberAndOperDay();
			handler.onTransactionDataReceivedError(transactionData);
			setVerificationResult(piDataAbstractHostResult, transactionOutputData, result);
		} else errorStrategy(transactionOutputData);
	}
	
	private void successfulStrategy(PIDataAbstractHostResult piDataAbstractHostResult, TransactionOutputData transactionOutputData) {
		// The reversal target is appended on success as well, but the transaction number and day
		// are not advanced here.
		handler.onAppendTransactionDayAndNumberForReversal();
		if (checkNeedVerificationResults()) {
			setVerificationResult(piDataAbstractHostResult, transactionOutputData, HostAnswerResultConv.COMPLETE);
		} else {
			// Non-EMV cards skip the reader verification step. The first flag passed to the
			// handler is true for a REFUND or for signature verification.
			completeSwipedTransaction();
			VerificationType verificationType = transactionDto.getVerificationType();
			handler.onUserInformationRequested(transactionDto.getTransactionType() == TransactionTypeConv.REFUND || verificationType.isSign(), false);
		}
	}
	
	private void cardTransactionRepeatStrategy(boolean needContinue) {
		if (transactionExecutionStrategy != null)
			transactionExecutionStrategy.startTransaction(needContinue);
	}
	
	private boolean checkNeedVerificationResults() {
		// Only CONTACT_EMV and CONTACTLESS_EMV count as needing a verification result.
		return (transactionDto.getCardMethod() == CardTransTypeConv.CONTACT_EMV || transactionDto.getCardMethod() == CardTransTypeConv.CONTACTLESS_EMV);
	}
	
	private void setVerificationResult(PIDataAbstractHostResult piDataAbstractHostResult, TransactionOutputData transactionOutputData, HostAnswerResultConv result) {
		// The host answer is copied into the dto before the reader receives the result.
		saveHostAnswer(transactionOutputData);
		
		VerificationComponentsConv verificationComponentsConv = new VerificationComponentsConv();
		// TLV and auth code come from the host result when it is present, otherwise from the
		// response itself.
		verificationComponentsConv.setTlv(piDataAbstractHostResult != null ? piDataAbstractHostResult.getTlv() : transactionOutputData.getResponse().getTlv());
		verificationComponentsConv.setAuthCode(piDataAbstractHostResult != null ? piDataAbstractHostResult.getAuthCode() : transactionOutputData.getResponse().getAuthCode());
		// The skip-complete flag is copied from transactionData, so the reader sees the current
		// value.
		verificationComponentsConv.setSkipCompleteTransaction(transactionData.isSkipCompleteTransaction());
		VerificationComponentsConv verificationResult = setHostStatusVerificationComponents(result, verificationComponentsConv);
		cardReader.setOnlineVerificationResult(verificationResult);
	}
	
	/**
	 * Sets the host answer on the instance passed in and returns that same instance.
	 */
	private VerificationComponentsConv setHostStatusVerificationComponents(HostAnswerResultConv hostAnswerResultConv, VerificationComponentsConv verificationComponentsConv) {
		verificationComponentsConv.setHostAnswerResult(hostAnswerResultConv);
		return verificationComponentsConv;
	}
	
	private void saveHostAnswer(TransactionOutputData transactionOutputData) {
		// Earlier result fields are cleared before the four values from this answer are written.
		transactionDto.clearDataResultAndDescription();
		transactionDto.setResultCode(transactionOutputData.getResultCode());
		transactionDto.setDescriptionResultCode(transactionOutputData.getDescription());
		transactionDto.setResultCodeHost(transactionOutputData.getResultCodeHost());
		transactionDto.setDescriptionResultCodeHost(transactionOutputData.getDescriptionHost());
	}
	
	
	private void completeSwipedTransaction() {
		// A null reader is skipped.
		if(cardReader != null)
			cardReader.completeSwipedTransaction();
	}
	
	/**
	 * Takes a snapshot of transactionData after saveTransactionData has run, with flag true, and
	 * replaces whatever the singleton held before.
	 */
	private void saveUnsuccessfulTransactionDataInHolder(TransactionData transactionData) {
		SavedLastTransactionData savedLastTransactionData = new SavedLastTransactionData(
				transactionData.getCardNumber(),
				transactionData.getTransactionAmount(),
				transactionData.getOperationalDayNumber(),
				transactionData.getTransactionNumber(),
				true);
		LastTransactionHolder.getInstance().setLastTransaction(savedLastTransactionData);
	}
	
	@Override
	public void onRepeat(int attempt) {
		// Passes the retry attempt count straight to the handler.
		handler.onRepeat(attempt);
	}
}
