/*
 * Runs one card-read attempt and routes its outcome to a read-card strategy. getCard sets the
 * transaction type, prepares the contactless kernel when bit 8 of iStyle is set, checks the pinpad
 * link, shows the insert prompt and starts detection through HelperProvider's DetectCardHelper;
 * onCardDetected then closes the interfaces not in use and starts the strategy chosen by the
 * detected type, or an ErrorDetectCardStrategy. readCardStatus and removeCardInteractionType, set
 * through updateCardStatus before getCard, decide whether detection waits for removal and which
 * callback follows it. fallbackHelper keeps the incorrect-chip counter and can forbid contact
 * reading on later attempts.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import com.vanstone.utils.CommonConvert;

import java.util.concurrent.atomic.AtomicBoolean;

import java9.util.function.BiFunction;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.CurrencyAmount;
import ru.fenvavo.aisino_a90lib.transaction.Error;
import ru.fenvavo.aisino_a90lib.transaction.FallbackHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.contact.ContactReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.contactless.ContactlessReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.magnetic.MagneticReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.mifare.MifareReadCardStrategy;
import ru.fenvavo.aisino_a90lib.utils.AmountUtils;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

public class GetCardHelper {
    /**
     * The key serial number the card reads carry.
     */
    public static final String Ksn = "00000000000201000004";

    /**
     * PleaseRemoveCard switches detection to removal mode and suppresses the ready-to-read signal;
     * the value is also handed to every strategy.
     */
    private ReadCardStatus readCardStatus = ReadCardStatus.ReadCard;
    /**
     * Null until updateCardStatus sets it. With PleaseRemoveCard and null, detection returns type
     * 0 with cardRemoved false, so onCardDetected falls to the TransactionFail error strategy
     * instead of onNeedRemoveCard.
     */
    private CardInteractionType removeCardInteractionType;

    private ApiProvider apiProvider;
    private HelperProvider helperProvider;

    private FallbackHelper fallbackHelper;

    public GetCardHelper(ApiProvider apiProvider, HelperProvider helperProvider) {
        this.apiProvider = apiProvider;
        this.helperProvider = helperProvider;
        this.fallbackHelper = new FallbackHelper();
    }

    public void updateCardStatus(final ReadCardStatus status, final CardInteractionType cardInteractionType) {
        this.readCardStatus = status;
        this.removeCardInteractionType = cardInteractionType;
    }

    public void updateFallbacksAndCounters(final int counterIncorrectChip, final boolean needReinsert) {
        // Only the counter is forwarded; fallbackHelper.isChipForbidden later gates bInsertEn in
        // detectCard.
        fallbackHelper.updateCounter(counterIncorrectChip);
    }

    public void getCard(GetCardCallback getCardCallback,
                        EmvParamDataExternal emvParam,
                        TransactionType transType,
                        int log2Ksn,
                        int devSerialNoIdx,
                        int iStyle,
                        CurrencyAmount amount,
                        int idleTimeout,
                        DataForWorkingKeyEncryption dataForWorkingKeyEncryption,
                        boolean pinpadPresent,
                        AtomicBoolean interruptReading) {

        final byte[] cashbackAmount = new byte[6];
        // The padded amount string is packed from ASCII digits to BCD; the same bytes feed
        // cardPreProcess and the contact strategy.
        byte[] pucAmount = CommonConvert.ascStringToBCD(AmountUtils.getCorrectLengthAmount(amount.getAmount()));
        byte[] pucKSN = getKsn();

        // Addition binds tighter than shift, so this is devSerialNoIdx << (log2Ksn + 16); for
        // example, devSerialNoIdx 1 with log2Ksn 0 gives 65536.
        int iTransNo = devSerialNoIdx << log2Ksn + 8 * 2;

        // Set before prepareContactless so that initParams receives the transaction type.
        emvParam.setTransType(transType);

        prepareContactless(iStyle, emvParam, pucAmount);

        if (pinpadPresent) {
            // When the pinpad link cannot be restored, onCardReadError is sent and no detection
            // starts; contactless preparation has already run by then.
            if (!checkPinpadConnection(getCardCallback)) {
                return;
            }
        }
        apiProvider.getReaderDisplayHelper().clearScreen(pinpadPresent);

        showInsertScreen(iStyle, pinpadPresent, amount);

        signalInputCard(readCardStatus);

        GetCardHelperData data = new GetCardHelperData(
                getCardCallback,
                emvParam,
                transType,
                iTransNo,
                iStyle,
                idleTimeout,
                dataForWorkingKeyEncryption,
                pinpadPresent,
                cashbackAmount,
                pucAmount,
                pucKSN
        );

        // The callback runs later on the detection pipeline's thread, or on this thread in removal
        // mode.
        detectCard(
                iStyle,
                idleTimeout,
                interruptReading,
                pinpadPresent,
                detectResult -> {
                    onCardDetected(detectResult, data);
                }
        );
    }

    private void onCardDetected(DetectCardDataHolder.DetectResult detectCardResult, GetCardHelperData data) {
        // A confirmed removal ends here without any read strategy.
        if (readCardStatus == ReadCardStatus.PleaseRemoveCard && detectCardResult.isCardRemoved()) {
            onNeedRemoveCard(data.getCallback(), removeCardInteractionType);
            return;
        }

        int detectInteractionType = detectCardResult.getInteractionType();

        // Readers the detected interface does not use are closed before the strategy starts.
        prepareBeforeContinue(detectInteractionType, data.isPinpad());

        BiFunction<Integer, String, ErrorDetectCardStrategy> buildErrorDetectCardStrategy = (errorType, descriptionType) ->
                new ErrorDetectCardStrategy(
                        data.getCallback(),
                        apiProvider,
                        helperProvider,
                        readCardStatus,
                        data.isPinpad(),
                        errorType,
                        descriptionType
                );

        AbstractReadCardStrategy readCardStrategy;
        switch (detectInteractionType) {
            // A merged Mifare and contactless hit arrives as 8, so it goes to the contactless
            // strategy with the Mifare UID inside detectCardResult.
            case 240:
                readCardStrategy = new MifareReadCardStrategy(
                        data.getCallback(),
                        apiProvider,
                        helperProvider,
                        readCardStatus,
                        data.isPinpad(),
                        data.getKsnOut(),
                        detectCardResult
                );
                break;
            case 8:
                readCardStrategy = new ContactlessReadCardStrategy(
                        data.getCallback(),
                        apiProvider,
                        helperProvider,
                        readCardStatus,
                        data.isPinpad(),
                        data.getKsnOut(),
                        data.getTransactionNumber(),
                        data.getEmvParams(),
                        detectCardResult
                );
                break;
            case 4:
                readCardStrategy = new ContactReadCardStrategy(
                        data.getCallback(),
                        apiProvider,
                        helperProvider,
                        readCardStatus,
                        data.isPinpad(),
                        data.getKsnOut(),
                        fallbackHelper,
                        data.getAmount(),
                        data.getCashbackAmount(),
                        data.getEmvParams()
                );
                break;
            case 2:
                readCardStrategy = new MagneticReadCardStrategy(
                        data.getCallback(),
                        apiProvider,
                        helperProvider,
                        readCardStatus,
                        data.isPinpad(),
                        data.getKsnOut(),
                        fallbackHelper,
                        detectCardResult,
                        data.getDataForWorkingKeyEncryption()
                );
                break;
            case -6:
                readCardStrategy = buildErrorDetectCardStrategy.apply(detectInteractionType, "TimeoutDetectCard");
                break;
            case -5:
                readCardStrategy = buildErrorDetectCardStrategy.apply(detectInteractionType, "UserCancel");
                break;
            // Every unlisted type, including the no-card and timeout values DetectCardHelper may
            // send, ends as TransactionFail.
            default:
                readCardStrategy = buildErrorDetectCardStrategy.apply(detectInteractionType, "TransactionFail");
                break;
        }

        readCardStrategy.start();
    }

    private void signalInputCard(ReadCardStatus readCardStatus) {
        if (readCardStatus != ReadCardStatus.PleaseRemoveCard) {
            apiProvider.getDeviceSignalHelper().readyToReadCard();
        }
    }

    /**
     * Each listed case closes the other two interfaces; Mifare (240) and error types fall to
     * default and close all three, contactless included.
     */
    private void prepareBeforeContinue(int typeResult, boolean pinpadPresent) {
        switch (typeResult) {
            case 2:
                helperProvider.getContactHelper().close();
                helperProvider.getContactlessHelper().close(pinpadPresent);
                break;
            case 8:
                helperProvider.getMagneticStripeHelper().close();
                helperProvider.getContactHelper().close();
                break;
            case 4:
                helperProvider.getContactlessHelper().close(pinpadPresent);
                helperProvider.getMagneticStripeHelper().close();
                break;
            default:
                helperProvider.getContactHelper().close();
                helperProvider.getMagneticStripeHelper().close();
                helperProvider.getContactlessHelper().close(pinpadPresent);
                break;
        }
    }

    private byte[] getKsn() {
        // Parses the fixed Ksn hex string into a new byte array on each call.
        return ByteUtils.hexStringToBytes(Ksn);
    }

    private void detectCard(int iStyle,
                            int idleTimeout,
                            AtomicBoolean interruptReading,
                            boolean pinpadPresent,
                            DetectCardCallback detectCardCallback) {

        boolean pleaseRemove = readCardStatus == ReadCardStatus.PleaseRemoveCard;
        // iStyle is a bit set: 2 enables swipe, 4 insert and 8 contactless. For example, iStyle 14
        // enables all three, yet insert stays off when fallbackHelper forbids the chip.
        boolean bSwipeEn = (iStyle & 2) != 0;
        boolean bInsertEn = ((iStyle & 4) != 0) && !fallbackHelper.isChipForbidden();
        boolean bContactlessEn = (iStyle & 8) != 0;

        helperProvider
                .getDetectCardHelper()
                .detectCard(
                        idleTimeout,
                        pleaseRemove,
                        removeCardInteractionType,
                        bSwipeEn,
                        bInsertEn,
                        bContactlessEn,
                        interruptReading,
                        pinpadPresent,
                        detectCardCallback
                );
    }

    private void onNeedRemoveCard(GetCardCallback getCardCallback, CardInteractionType removeCardInteractionType) {
        // A contact card reports its fallback state and a contactless one asks for a new tap after
        // the mobile instructions; magnetic removal sends no callback at all.
        switch (removeCardInteractionType) {
            case EMV:
                getCardCallback.onFallback(
                        fallbackHelper.isChipForbidden(),
                        fallbackHelper.getIncorrectChipCounter(),
                        readCardStatus
                );
                break;
            case CONTACTLESS_TRACK:
            case CONTACTLESS_EMV:
                getCardCallback.onRequiredToCompleteMobileInstructionAndTapAgain(readCardStatus);
                break;
            default:
                break;
        }
    }

    private boolean checkPinpadConnection(GetCardCallback getCardCallback) {
        if (!apiProvider.getPinpadDriverClient().checkConnectionWithTryingToRecconectIfNeed()) {
            // The null last argument means no card data accompanies the error.
            getCardCallback.onCardReadError(
                    new Error(
                            String.valueOf(EmvCodes.EMV_NO_PINPAD.getCode()),
                            EmvCodes.EMV_NO_PINPAD.getDescription(),
                            "No pinpad"
                    ),
                    readCardStatus,
                    null
            );
            return false;
        }

        return true;
    }

    /**
     * Bit 8 is the same bit used for bContactlessEn in detectCard. The contactless helper is cleaned,
     * loaded with emvParam and given the amount before detection begins.
     */
    private void prepareContactless(int iStyle, EmvParamDataExternal emvParam, byte[] pucAmount) {
        if ((iStyle & 8) != 0) {
            helperProvider.getContactlessHelper().clean();
            helperProvider.getContactlessHelper().initParams(emvParam);
            helperProvider.getContactlessHelper().cardPreProcess(pucAmount, null, false);
        }
    }

    private void showInsertScreen(final int iStyle, final boolean pinpadPresent, final CurrencyAmount amount) {
        // Bit 8 picks the contactless prompt; otherwise the contact prompt is shown.
        final boolean isContactless = (iStyle & 8) != 0;
        apiProvider.getReaderDisplayHelper().displayInput(isContactless, amount, pinpadPresent);
    }

}
