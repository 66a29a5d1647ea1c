/*
 * Drives the A90 terminal's built-in reader through AisinoController. startCardReading fills the
 * EMV parameters and calls readCard. readCardHandler stores the result in cardRead,
 * cardInteractionType and emvTags, hands a first card data map to setParserData, and starts the
 * payment step. Its handler adds the payment tags and raises onlineVerificationResult with the PIN
 * block and CVM. setOnlineVerificationResult then passes the host's answer to the card, and finish
 * chooses complete, advice or decline. These fields hold one transaction at a time: a new read
 * replaces them, and completion needs a prior read.
 */
package ru.fenvavo.cardreaderlib.readers.aisino;

import android.content.Context;
import android.os.Build;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.AisinoController;
import ru.fenvavo.aisino_a90lib.commands.EncryptByCustomSessionKeyCommand;
import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.EncryptByCustomSessionKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.PaymentCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.ReadCardCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.WriteKeyCommandData;
import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.enums.EncryptType;
import ru.fenvavo.aisino_a90lib.enums.KcvCheckMode;
import ru.fenvavo.aisino_a90lib.enums.Key;
import ru.fenvavo.aisino_a90lib.helper.api.device.PedApiInterface;
import ru.fenvavo.aisino_a90lib.helper.api.device.stub.PinpadApiStub;
import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardHelper;
import ru.fenvavo.aisino_a90lib.transform.EmvCallback;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.CompleteTransactionCommandResultData;
import ru.fenvavo.aisino_common.command.results.EncryptByCustomSessionKeyCommandResultData;
import ru.fenvavo.aisino_common.command.results.PaymentCommandResultData;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.command.results.WriteKeyCommandResultData;
import ru.fenvavo.aisino_common.data.AppIdType;
import ru.fenvavo.aisino_common.data.CommonTransactionData;
import ru.fenvavo.aisino_common.data.PaymentCompleteTransactionData;
import ru.fenvavo.aisino_common.data.ReadCardData;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.HostResponse;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.handlers.CompleteTransactionCallbackHandler;
import ru.fenvavo.aisino_common.handlers.EncryptByCustomSessionKeyCallbackHandler;
import ru.fenvavo.aisino_common.handlers.PaymentCallbackHandler;
import ru.fenvavo.aisino_common.handlers.ReadCardCallbackHandler;
import ru.fenvavo.aisino_common.handlers.WriteKeyCallbackHandler;
import ru.fenvavo.aisino_common.utils.SynchronizeUtils;
import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.CheckKcvData;
import ru.fenvavo.cardreaderlib.data.CheckKcvResultData;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyData;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyResultData;
import ru.fenvavo.cardreaderlib.data.MacCalculationData;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.HostAnswerResult;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.callbacks.MacCalculationCallbackHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardDataAisino;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.parser.tlv.ParserTlvInMap;
import ru.fenvavo.cardreaderlib.util.UtilHex;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * The A90 terminal's built-in reader, driving the card-reading library. A card read runs the
 * payment step (cardholder verification, online PIN) at once, then hands the card data on for the
 * online request; the host's answer completes the transaction on the card.
 */
public class CardReaderAisino extends CardReader {
    /**
     * Used both as the read data's timeout and as the read command's own timeout argument.
     */
    private static final int ReadTimeout = 60000;
    /**
     * Timeout handed to the payment step, where the cardholder verification runs.
     */
    private static final int PinTimeout = 30000;

    /**
     * Carries the reader commands and, for checkKcv, the PED; getCardReaderInformation alone goes
     * to a PinpadApiStub instead.
     */
    private final AisinoController controller;
    /**
     * Rebuilt by startCardReading for each transaction, then reused by every readCard retry and by
     * the payment step.
     */
    private EmvParamDataExternal emvParams;
    /**
     * Card interface of the last onCardRead. cardTransType switches on it and completion passes it
     * to the card, so both need a read first.
     */
    private CardInteractionType cardInteractionType;
    /**
     * Tag number to value for the current transaction: the read's tags, then PAN and encrypted
     * track 2, then the payment step's tags. Each onCardRead replaces it, and the
     * CardDataMapAisino objects built from it share it by reference.
     */
    private Map<String, String> emvTags;
    /**
     * Last card read result; cardDataMap takes the KSN from it, so it must be set before any map
     * is built.
     */
    private ReadCardCommandResultData cardRead;

    public CardReaderAisino(Context context, CardReaderConnectionHandler cardReaderConnectionHandler, TerminalConfig terminalConfig) {
        super(context, cardReaderConnectionHandler);
        controller = new AisinoController(() -> context);
        pinPad = false;
    }

    /**
     * The reader is built into the terminal, so it is there at once.
     */
    @Override
    public void connect() {
        super.connect();
        // The connection is reported only after the base class's connect has run.
        onReaderConnected();
    }

    /**
     * Stops what the reader is doing; a connected reader reports the disconnect.
     */
    @Override
    public void disconnect() {
        controller.reset();
        if (isConnected()) {
            onReaderDisconnected();
        }
    }

    /**
     * Stops the card read or payment under way; it reports nothing more.
     */
    @Override
    public void cancelOperation() {
        controller.reset();
    }

    /**
     * The pinpad's serial number (hex, the buffer's unused zero bytes left off), the KSN and the
     * terminal's firmware build.
     */
    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        // 32-byte buffer the pinpad fills with its serial number.
        byte[] serialNumber = new byte[32];
        new PinpadApiStub().PPReadPinPadSn_Api(serialNumber);
        // Trailing zero bytes are cut from the hex; for example, bytes 1A 2B 00 00 give "1A2B".
        // The KSN is GetCardHelper's static Ksn and the firmware version is Build.DISPLAY,
        // Android's build display ID. The result is also kept in readerInfo.
        readerInfo = new ReaderInfo(ByteUtils.bytesToHexString(serialNumber).replaceAll("(00)+$", ""), GetCardHelper.Ksn, Build.DISPLAY);
        readerInfoStatusTransactionHandler.success(readerInfo);
    }

    @Override
    public TransactionType[] getSupportedTransactionTypes() {
        // Only payment and refund; libraryTransactionType maps every other type to the library's
        // SALE.
        return new TransactionType[]{TransactionType.PAYMENT, TransactionType.REFUND};
    }

    @Override
    protected void startCardReading(CardReaderProgressHandler cardReaderProgressHandler) {
        // Fresh card data and EMV parameters for each transaction, so nothing from the last read
        // carries over into these.
        cardData = new CardDataAisino();
        emvParams = new EmvParamDataExternal();
        // Terminal type comes as a hex string; for example, "22" sets 34. When it is absent,
        // setTerminalType is not called at all.
        if (transactionComponents.getTerminalType() != null) {
            emvParams.setTerminalType(Integer.parseInt(transactionComponents.getTerminalType(), 16));
        }
        emvParams.setMerchId(transactionComponents.getMerchantId());
        emvParams.setMerchName(transactionComponents.getMerchantNameAndLocation());
        // The insert prompt goes out before the read command starts.
        onPleaseInsertCard();
        readCard();
    }

    private ru.fenvavo.aisino_common.data.TransactionType libraryTransactionType() {
        // REFUND maps to the library's REFUND; any other type, CANCEL or UNKNOWN included, maps to
        // SALE.
        return transactionType == TransactionType.REFUND ? ru.fenvavo.aisino_common.data.TransactionType.REFUND
                : ru.fenvavo.aisino_common.data.TransactionType.SALE;
    }

    private long amount() {
        // Parsed as a decimal long; for example, "1050" gives 1050. A null amount gives 0, and a
        // non-numeric one throws NumberFormatException.
        return transactionComponents.getAmount() != null ? Long.parseLong(transactionComponents.getAmount()) : 0;
    }

    private void readCard() {
        // Built anew on every retry from the same transactionComponents and emvParams, so each
        // attempt asks for the same amount, currency and capabilities.
        ReadCardData readCardData = new ReadCardData.Builder(emvParams, libraryTransactionType())
                .setAmount(amount())
                .setCurrencyCode(transactionComponents.getCurrency())
                .setCountryCode(transactionComponents.getCountryCode())
                .setCurrencyExponent(transactionComponents.getCurrencyExponent())
                .setCapabilities(transactionComponents.getTerminalCapabilities())
                .setAdditionalCapabilities(transactionComponents.getAdditionalTerminalCapabilities())
                .terminalTransactionQualifiers(transactionComponents.getTerminalTransactionQualifiers())
                .setTimeout(ReadTimeout)
                .build();
        // Working-key encryption is DES under the DATA key's index, and readCardHandler receives
        // every outcome, retries included.
        controller.readCard(new ReadCardCommandData(context, emvCallback,
                new DataForWorkingKeyEncryption(new DataForWorkingKeyEncryption.EncryptionData(EncryptType.DES, Key.DATA.getIndex())),
                1, readCardData, libraryTransactionType(), ReadTimeout, false), readCardHandler);
    }

    /**
     * Shared by the read and payment commands, so both get the same callbacks.
     */
    private final EmvCallback emvCallback = new EmvCallback() {
        @Override
        public void onRequiredAdditionalVirtualPinKeyboardSettings(SynchronizeUtils.Synchronization<AdditionalData> synchronization) {
            // Returns null through the synchronization, so the library gets no AdditionalData for
            // its virtual PIN keyboard.
            synchronization.unlockAndReturnValue(null);
        }

        @Override
        public void onPinpadPinEnterStarted() {
            CardReaderAisino.this.onPinpadPinEnterStarted();
        }
    };

    /**
     * A failed chip read waits for the card's removal, then reads again (the fallback); a chip
     * card swiped, or a phone taken away, is read again too.
     */
    private final ReadCardCallbackHandler readCardHandler = new ReadCardCallbackHandler() {
        @Override
        public void onCardRead(ReadCardCommandResultData resultData) {
            // Reported for every interface, contactless taps and swipes included, before anything
            // is stored.
            onCardInserted();
            // cardRead and cardInteractionType are stored before any map is built, since
            // cardDataMap and cardTransType read them.
            cardRead = resultData;
            cardInteractionType = resultData.getCardInteractionType();
            // A new map for each read, so tags from an earlier read never mix in.
            emvTags = new HashMap<>();
            if (resultData.getEmvTags() != null) {
                emvTags.putAll(resultData.getEmvTags());
            }
            // Added after the card's tags, so the result's PAN and encrypted track 2 replace the
            // same tags from the card. Null values leave the card's own values untouched.
            putIfNotNull(BaseEmvTag.PAN, resultData.getPan());
            putIfNotNull(BaseEmvTag.EncryptedTrack2Data, resultData.getEncryptedTrack2());
            // Only a swipe takes the expiry date from the result; for chip and contactless reads
            // the tag map stays as the card gave it.
            if (cardInteractionType == CardInteractionType.MAGNETIC_STRIPE) {
                putIfNotNull(BaseEmvTag.ApplicationExpirationDate, resultData.getExpiryDate());
            }
            // The first map has no PIN block or verification yet; onPaymentProcessed builds
            // another with both.
            setParserData(cardDataMap(null, null));
            // The payment step starts at once on the same card and interface, so cardholder
            // verification runs before any host request. Its result goes to paymentHandler.
            controller.payment(new PaymentCommandData(new CommonTransactionData(emvParams, 0, 0, resultData.getPan(), false),
                    emvCallback, libraryTransactionType(), cardInteractionType, PinTimeout, amount(), transactionComponents.getCurrency(),
                    null), paymentHandler);
        }

        @Override
        public void onFallback(boolean chipForbidden, int incorrectChipCounter) {
            // Before the next read, the library's card status is set back to ReadCard and the
            // cardholder is asked to insert the card.
            controller.updateCardStatus(ReadCardStatus.ReadCard, null);
            onPleaseInsertCard();
            readCard();
        }

        @Override
        public void onTapAgain() {
            // The cardholder is told to finish the phone's instructions, then the read starts
            // again with the same data.
            onNeedToCompleteMobileInstructionsAndTapAgain();
            readCard();
        }

        @Override
        public void onError(CommandError error) {
            // The library's message decides. ChipReadError asks for the card's removal and reads
            // again, and UseChip asks for the chip and reads again.
            if ("ChipReadError".equals(error.getMessage())) {
                controller.updateCardStatus(ReadCardStatus.PleaseRemoveCard, CardInteractionType.EMV);
                onPleaseRemoveCard();
                readCard();
            } else if ("UseChip".equals(error.getMessage())) {
                useChip();
                readCard();
            } else {
                // Other errors end the read: message TransactionFail gives USER_TIME_OUT, code
                // "-1" gives NO_SUPPORTED_APPLICATIONS, and anything else gives CHIP_READ_FAILURE.
                // Code "-1" with message TransactionFail still gives USER_TIME_OUT, because the
                // message is checked first.
                cardDataStatusTransactionHandler.error("TransactionFail".equals(error.getMessage()) ? AllReaderError.USER_TIME_OUT
                        : "-1".equals(error.getCode()) ? AllReaderError.NO_SUPPORTED_APPLICATIONS : AllReaderError.CHIP_READ_FAILURE);
            }
        }
    };

    /**
     * Stores under the tag's number; a null value is skipped, so it never blanks a value the card
     * gave.
     */
    private void putIfNotNull(BaseEmvTag tag, String value) {
        if (value != null) {
            emvTags.put(tag.getTagNumber(), value);
        }
    }

    private CardDataMapAisino cardDataMap(String pinBlock, VerificationType verificationType) {
        // trackData and encryptedHashesContainer always go as null; the KSN is that of the last
        // read.
        return new CardDataMapAisino(emvTags, cardTransType(), cardRead.getKsn(), pinBlock, null, verificationType, null);
    }

    private CardTransType cardTransType() {
        // A null interface throws NullPointerException here; any interface not listed maps to
        // CONTACTLESS_EMV.
        switch (cardInteractionType) {
            case MAGNETIC_STRIPE:
                return CardTransType.MAGNETIC_STRIPE;
            case EMV:
                return CardTransType.CONTACT_EMV;
            case CONTACTLESS_TRACK:
                return CardTransType.CONTACTLESS_TRACK;
            default:
                return CardTransType.CONTACTLESS_EMV;
        }
    }

    /**
     * The kernel's cardholder verification as a VerificationType; null for none ("Na").
     */
    private static VerificationType verificationType(String cvm) {
        // A null cvm throws NullPointerException; any unlisted string, "Na" among them, gives
        // null.
        switch (cvm) {
            case "OnlinePin":
            // Online and offline PIN both become PIN; no kernel value here maps to PIN_AND_SIGN.
            case "OfflinePin":
                return VerificationType.PIN;
            case "Signature":
                return VerificationType.SIGN;
            case "NoCvm":
                return VerificationType.NO_CVM;
            default:
                return null;
        }
    }

    private final PaymentCallbackHandler paymentHandler = new PaymentCallbackHandler() {
        @Override
        public void onPaymentProcessed(PaymentCommandResultData resultData) {
            // Payment tags go into the same emvTags the first map holds, so that map sees them
            // too. A payment tag replaces a read tag with the same number.
            if (resultData.getEmvTags() != null) {
                emvTags.putAll(resultData.getEmvTags());
            }
            // onlineRequestRequested is always true: every A90 payment that succeeds goes on to
            // the online request.
            onlineVerificationResult(cardDataMap(resultData.getPinBlock(), verificationType(resultData.getCvm())), true);
        }

        @Override
        public void onError(CommandError error) {
            // Any payment failure, whatever its cause, is reported as a cardholder verification
            // failure.
            cardDataStatusTransactionHandler.error(AllReaderError.CARDHOLDER_VERIFICATION_METHOD_FAILURE);
        }
    };

    /**
     * The card takes the host's answer (response code 8A, issuer authentication data 91, scripts
     * 71 and 72 from the answer's TLV). A host approval the card accepts completes the
     * transaction; one the card declines, or a card approval without the host's answer, needs an
     * advice; anything else declines it. With skipCompleteTransaction the host's answer alone
     * decides.
     */
    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
        HostAnswerResult answer = verificationComponents.getHostAnswerResult();
        // The card is not told here. approved is just answer == COMPLETE, so finish completes an
        // approval and declines anything else, never asking for an advice.
        if (verificationComponents.isSkipCompleteTransaction()) {
            finish(answer == HostAnswerResult.COMPLETE, answer, emvTags);
            return;
        }
        // A null or malformed TLV gives an empty map, so 8A and 91 go as null and the script as an
        // empty string.
        Map<String, String> host = new ParserTlvInMap().createMap(verificationComponents.getTlv());
        // 71 and 72 are rebuilt as TLV and joined, 71 first; with only 72 present, the script is
        // 72's TLV alone.
        String script = (host.containsKey("71") ? TagUtils.buildTLVForTag("71", host.get("71")) : "")
                + (host.containsKey("72") ? TagUtils.buildTLVForTag("72", host.get("72")) : "");
        // COMPLETE maps to ONLINE_APPROVE, DECLINE to ONLINE_DECLINE, and UNAVAILABLE or null to
        // UNABLE_TO_GO_ONLINE.
        HostResponse hostResponse = answer == HostAnswerResult.COMPLETE ? HostResponse.ONLINE_APPROVE
                : answer == HostAnswerResult.DECLINE ? HostResponse.ONLINE_DECLINE : HostResponse.UNABLE_TO_GO_ONLINE;
        // 8A's hex value passes through UtilHex.convertHexToString before it reaches the card,
        // while 91 goes as given. The auth code comes from the components.
        controller.completeTransaction(new CompleteTransactionCommandData(new PaymentCompleteTransactionData(
                host.containsKey("8A") ? UtilHex.convertHexToString(host.get("8A")) : null, verificationComponents.getAuthCode(),
                host.get("91"), script, hostResponse), cardInteractionType), new CompleteTransactionCallbackHandler() {
            @Override
            public void onTransactionCompleted(CompleteTransactionCommandResultData resultData) {
                // A copy, so completion tags never enter emvTags; a completion tag replaces a read
                // or payment tag with the same number.
                Map<String, String> tags = new HashMap<>(emvTags);
                tags.putAll(resultData.getEmvTags());
                // The card's verdict and the host's answer decide together in finish.
                finish(resultData.isApproved(), answer, tags);
            }

            @Override
            public void onError(CommandError error) {
                // A failed completion command always declines, with no tag data.
                declineTransactionData(new CompletionTransactionData(null));
            }
        });
    }

    private void finish(boolean approved, HostAnswerResult answer, Map<String, String> tags) {
        // All tags go back as one TLV string in the completion data.
        CompletionTransactionData info = new CompletionTransactionData(TagUtils.buildTLV(tags));
        // Approved with COMPLETE completes. Approved with UNAVAILABLE, or not approved with
        // COMPLETE, needs an advice. The rest decline, for example approved with DECLINE, or not
        // approved with UNAVAILABLE.
        if (approved && answer == HostAnswerResult.COMPLETE) {
            completeTransactionData(info);
        } else if (approved ? answer == HostAnswerResult.UNAVAILABLE : answer == HostAnswerResult.COMPLETE) {
            adviceRequiredTransactionData(info);
        } else {
            declineTransactionData(info);
        }
    }

    /**
     * Encrypts under a session key the host gives encrypted under the master key; the algorithm
     * is MAC or TRIPLE_DES. A failure is a FAIL result with GENERAL_FAILURE.
     */
    @Override
    public Single<Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface>> encryptByCustomSessionKey(EncryptByCustomSessionKeyData data) {
        // Each subscription sends one command. An algorithm name not among EncryptionAlgorithm's
        // constants makes valueOf throw inside create. That, like any other Single error, becomes
        // a FAIL with GENERAL_FAILURE through onErrorReturnItem, so the Single never ends in
        // error.
        return Single.<Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface>>create(emitter ->
                controller.encryptByCustomSessionKey(new EncryptByCustomSessionKeyCommandData(Key.MASTER.getIndex(),
                data.getKey(), EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.valueOf(data.getAlgorithm()), data.getData()),
                new EncryptByCustomSessionKeyCallbackHandler() {
                    @Override
                    public void onDataEncrypted(EncryptByCustomSessionKeyCommandResultData resultData) {
                        emitter.onSuccess(Result.success(new EncryptByCustomSessionKeyResultData(resultData.getEncryptedData())));
                    }

                    @Override
                    public void onError(CommandError error) {
                        emitter.onSuccess(Result.fail(AllReaderError.GENERAL_FAILURE));
                    }
                })).onErrorReturnItem(Result.fail(AllReaderError.GENERAL_FAILURE));
    }

    /**
     * Writes a working key (TPK, TMAK or TDK) given under the master key, checked against its
     * check value when one is given. Other key types are not supported.
     */
    @Override
    public void writeKey(TerminalKeyData keyData, ConfigurationStatusTransactionHandler handler) {
        // Matching is exact and case-sensitive: TPK goes to the PIN slot, TMAK to MAC and TDK to
        // DATA. For example, "tpk" or "TMK" ends in unsupportedMethod without touching the reader.
        Key key = "TPK".equals(keyData.getKeyType()) ? Key.PIN : "TMAK".equals(keyData.getKeyType()) ? Key.MAC
                : "TDK".equals(keyData.getKeyType()) ? Key.DATA : null;
        if (key == null) {
            handler.unsupportedMethod();
            return;
        }
        // The KCV check runs only when a check value is given. The length argument is the key's
        // byte count from its hex; for example, 32 hex digits give 16. A null key throws
        // NullPointerException here.
        controller.writeKey(new WriteKeyCommandData.Builder(keyData.getKey(), keyData.getKcv() != null ? KcvCheckMode.KCV : KcvCheckMode.NONE,
                keyData.getKcv(), Key.MASTER, key, keyData.getKey().length() / 2).build(), new WriteKeyCallbackHandler() {
            @Override
            public void onKeyWritten(WriteKeyCommandResultData resultData) {
                handler.success();
            }

            @Override
            public void onError(CommandError error) {
                // Any write failure, whatever the key type, is reported as TPK_ACCESS.
                handler.onError(AllReaderError.TPK_ACCESS);
            }
        });
    }

    /**
     * Loads the contactless applications (the second list) into the kernel each one's RID names:
     * UnionPay's into QuickPass, any other into payWave. The A90's contact kernel takes no
     * application list, so the contact applications (the first list) are not loaded. A kernel that
     * refuses an application ends in AIDS_LOADING.
     */
    @Override
    public void writeAids(List<ApplicationId> aidsRemoteService, List<ApplicationId> additionalTerminalConfiguration,
                          ApplicationIdComponents identifierComponents, StatusTransactionHandler statusTransactionHandler) {
        // Stops at the first refused AID: those before it stay loaded and those after are not
        // tried. An empty list succeeds without touching the kernel.
        for (ApplicationId aid : additionalTerminalConfiguration) {
            // A nonzero return means refusal. Only the RID, proprietary extension and terminal
            // application version are passed, the other fields null, and RID A000000333 picks
            // QuickPass.
            if (controller.addContactlessAid(new ru.fenvavo.aisino_common.data.ApplicationId(aid.getRegisteredAppProviderId(),
                    aid.getProprietaryAppIdExtension(), aid.getTerminalAppVersion(), null, null, null, null, null, null, null,
                    "A000000333".equals(aid.getRegisteredAppProviderId()) ? AppIdType.QUICKPASS : AppIdType.PAYWAVE, null)) != 0) {
                statusTransactionHandler.error(AllReaderError.AIDS_LOADING);
                return;
            }
        }
        statusTransactionHandler.success();
    }

    /**
     * Loads the CA public keys into the contact and contactless kernels. A kernel that refuses a
     * key ends in PUBLIC_KEY_LOADING.
     */
    @Override
    public void writePublicKeys(List<PublicKey> publicKeys, ConfigurationStatusTransactionHandler handler) {
        // As with AIDs, the first refused key ends the loop and leaves earlier keys loaded; an
        // empty list succeeds.
        for (PublicKey publicKey : publicKeys) {
            if (controller.addPublicKey(publicKey) != 0) {
                handler.onError(AllReaderError.PUBLIC_KEY_LOADING);
                return;
            }
        }
        handler.success();
    }

    /**
     * Loads the key, given under the master key, into the PED's spare slot and compares its check
     * value with the expected one. The A90 has one master key, so the types are not needed. A key
     * the PED refuses is a FAIL result with TPK_ACCESS.
     */
    @Override
    public Single<Result<CheckKcvResultData, ErrorEnumInterface>> checkKcv(CheckKcvData checkKcvData) {
        // The work runs when subscribed; only a nonzero PED return becomes a FAIL result.
        return Single.fromCallable(() -> {
            PedApiInterface pedApi = controller.getApiProvider().getDeviceProxy().pedApi();
            // Receives the 3-byte check value the PED computes for the written key.
            byte[] kcv = new byte[3];
            // The key is written in 3DES encrypted mode under the master key into the slot
            // EncryptByCustomSessionKeyCommand.UnusedKeyIndex names. By short-circuit, the KCV
            // read runs only if the write returned 0.
            if (pedApi.PEDWriteWKey_Api(Key.MASTER.getIndex(), EncryptByCustomSessionKeyCommand.UnusedKeyIndex, PedApiInterface.MODE_ENCRYPTED_3DES,
                    ByteUtils.hexStringToBytes(checkKcvData.getKeyValue())) != 0
                    || pedApi.PEDKcv_Api(PedApiInterface.KEY_WORK, EncryptByCustomSessionKeyCommand.UnusedKeyIndex, kcv) != 0) {
                return Result.<CheckKcvResultData, ErrorEnumInterface>fail(AllReaderError.TPK_ACCESS);
            }
            // The expected value, upper-cased, must begin with the computed value's 6 hex digits.
            // A longer expected value, say 8 digits, matches on its first 6, and a null expected
            // value gives false.
            return Result.<CheckKcvResultData, ErrorEnumInterface>success(new CheckKcvResultData(checkKcvData.getKcv() != null
                    && checkKcvData.getKcv().toUpperCase().startsWith(ByteUtils.bytesToHexString(kcv))));
        });
    }

    /**
     * ANSI X9.19 MAC over hex data with a key the host gives under the master key, made by the
     * library's session-key command.
     */
    @Override
    public void calculateMac(MacCalculationCallbackHandler handler, MacCalculationData macCalculationData) {
        // The same session-key command as encryptByCustomSessionKey, with the MAC algorithm fixed.
        // The key and data go as given, and the result's encrypted data is the MAC.
        controller.encryptByCustomSessionKey(new EncryptByCustomSessionKeyCommandData(Key.MASTER.getIndex(), macCalculationData.getKey(),
                EncryptByCustomSessionKeyCommandData.EncryptionAlgorithm.MAC, macCalculationData.getData()), new EncryptByCustomSessionKeyCallbackHandler() {
            @Override
            public void onDataEncrypted(EncryptByCustomSessionKeyCommandResultData resultData) {
                handler.success(resultData.getEncryptedData());
            }

            @Override
            public void onError(CommandError error) {
                handler.onError(AllReaderError.GENERAL_FAILURE);
            }
        });
    }
}
