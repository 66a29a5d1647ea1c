/*
 * Handles server requests arriving over the websocket: each frame body is parsed with Gson into
 * the class for its message type, the matching reader operation runs through ServiceDispatcher,
 * and the outcome is posted back through WebsocketManager to /message/<type key>. MAC generation,
 * two custom-key encryptions and a KCV check each have a success reply and an error reply. An
 * error reply goes out when the request has no reader (text BadData), when the operation returns a
 * non-success result (its error description), or when it fails with a throwable (its message).
 */
package ru.fenvavo.mpos.service.websockets;

import com.google.gson.Gson;

import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.architecture.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.internal.smartpos.calculationmac.MacCalculationDto;
import ru.fenvavo.mpos.service.internal.smartpos.checkkcv.CheckKcvDto;
import ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey.EncryptByCustomSessionKeyDto;
import ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey.EncryptionByCustomSessionKeyType;
import ru.fenvavo.mpos.service.websockets.kcv.CheckKcvWebsocketRequest;
import ru.fenvavo.mpos.service.websockets.kcv.CheckKcvWebsocketResponse;
import ru.fenvavo.mpos.service.websockets.mac.EncryptBasicDataByDerivationCustomKeyRequest;
import ru.fenvavo.mpos.service.websockets.mac.EncryptBasicDataByDerivationCustomKeyResponse;
import ru.fenvavo.mpos.service.websockets.mac.MacGenerationWebsocketRequest;
import ru.fenvavo.mpos.service.websockets.mac.MacGenerationWebsocketResponse;
import ru.fenvavo.mpos.service.websockets.mac.WebsocketResponse;

import timber.log.Timber;

public class WebsocketMessageDispatcher implements WebsocketMessageReceiver {

    private final ServiceDispatcher serviceDispatcher;
    private final WebsocketManager websocketManager;

    private final Gson gson;

    private final String responsePrefix = "/message/";

    public WebsocketMessageDispatcher(ServiceDispatcher serviceDispatcher, WebsocketManager websocketManager) {
        this.serviceDispatcher = serviceDispatcher;
        this.websocketManager = websocketManager;

        this.gson = new Gson();
    }

    @Override
    public void onMessageReceived(WebsocketMessageType messageType, String data) {
        // Message types outside these four cases fall through the switch and get no reply.
        String destination;
        switch (messageType) {
            case MAC_DATA: {
                destination = generateDestination(messageType);

                // Each case parses its own response class before choosing between the strategy
                // method and the error reply.
                MacGenerationWebsocketResponse response = parseResponse(data, MacGenerationWebsocketResponse.class);

                // Without a reader block there is nothing to take the reader type and key from, so
                // a BadData error is sent and no operation is started.
                if (response.getReader() != null) {
                    calculationMacStrategy(response, destination);
                } else {
                    errorMacGeneraionStrategy(destination, "BadData", response);
                }
                break;
            }
            // This case and the next parse the same class; they differ only in the key passed and
            // the encryption type, as set up in the two strategy methods.
            case ENCRYPT_BY_CUSTOM_DERIVATION_KEY_MAC: {
                destination = generateDestination(messageType);

                EncryptBasicDataByDerivationCustomKeyResponse response = parseResponse(data, EncryptBasicDataByDerivationCustomKeyResponse.class);

                if (response.getReader() != null) {
                    encryptBasicDataByCustomKeyMacStrategy(response, destination);
                } else {
                    errorCustomKeyEncryptionStrategy(destination, "BadData",  response);
                }

                break;
            }
            case ENCRYPT_BY_CUSTOM_DERIVATION_KEY_TRIPLE_DES: {
                destination = generateDestination(messageType);

                EncryptBasicDataByDerivationCustomKeyResponse response = parseResponse(data, EncryptBasicDataByDerivationCustomKeyResponse.class);

                if (response.getReader() != null) {
                    encryptBasicDataByCustomKeyTripleDesStrategy(response, destination);
                } else {
                    errorCustomKeyEncryptionStrategy(destination, "BadData",  response);
                }

                break;
            }
            // A KCV request without a reader also gets the BadData error instead of a check.
            case CHECK_KCV: {
                destination = generateDestination(messageType);

                CheckKcvWebsocketResponse response = parseResponse(data, CheckKcvWebsocketResponse.class);

                if (response.getReader() != null) {
                    checkKcvStrategy(response, destination);
                } else {
                    errorCheckKcvStrategy(destination, "BadData", response);
                }
                break;
            }
        }
    }

    /**
     * Gson maps the JSON fields onto the given class with no checks here, so fields absent from
     * the JSON stay at their defaults.
     */
    private <T> T parseResponse(String data, Class<T> clazz) {
        return gson.fromJson(data, clazz);
    }

    /**
     * Replies go to /message/ followed by the type key, without the device id that the
     * subscription queues in WebsocketManager carry.
     */
    private String generateDestination(WebsocketMessageType messageType) {
        return String.format("%s%s",
                responsePrefix, messageType.getKey());
    }

    private void calculationMacStrategy(MacGenerationWebsocketResponse response, String destination) {
        // The reader type code is mapped with CardReaderType.getByCode, and the reader's MAC key
        // is used with the request's MAC data; the fourth argument is an empty string.
        serviceDispatcher.calculateMac(new MacCalculationDto(CardReaderType.getByCode(response.getReader().getType()),
                        response.getMacData(),
                        response.getReader().getMacKey(),
                        ""))
                .subscribe(operationResult -> {

                    Timber.d("Mac calculation result: %s", operationResult);

                    // Any result other than SUCCESS turns into an error reply carrying the
                    // result's error description, and the success reply is skipped.
                    if (operationResult.getResultType() != ResultType.SUCCESS) {
                        errorMacGeneraionStrategy(destination, operationResult.getErrorData().getDescription(), response);
                        return;
                    }

                    // The success reply carries the request's messageId back together with the
                    // computed MAC.
                    websocketManager.sendResponse(destination, new MacGenerationWebsocketRequest(response.getMessageId(), operationResult.getSuccessData().getMacData()));

                }, throwable -> {
                    Timber.d("Mac calculation error: %s", throwable.getMessage());
                    // Prefixing an empty string turns a null throwable message into the text null
                    // instead of passing null on.
                    errorMacGeneraionStrategy(destination, "" + throwable.getMessage(), response);
                });
    }

    /**
     * The MAC variant encrypts the basic data with the reader's macKey and type MAC; the triple
     * DES variant below differs only in using terminalDerivationKey and TRIPLE_DES.
     */
    private void encryptBasicDataByCustomKeyMacStrategy(EncryptBasicDataByDerivationCustomKeyResponse response, String destination) {
        serviceDispatcher.encryptByCustomKey(new EncryptByCustomSessionKeyDto(CardReaderType.getByCode(response.getReader().getType()),
                response.getBasicData(),
                response.getReader().getMacKey(),
                "",
                EncryptionByCustomSessionKeyType.MAC))
                .subscribe(operationResult -> {

                    Timber.d("Encrypt basic data by custom key mac result: %s", operationResult);

                    if (operationResult.getResultType() != ResultType.SUCCESS) {
                        errorCustomKeyEncryptionStrategy(destination, operationResult.getErrorData().getDescription(), response);
                        return;
                    }

                    // Both encryption variants reply with the same request class, holding the
                    // messageId and the encrypted data.
                    websocketManager.sendResponse(destination, new EncryptBasicDataByDerivationCustomKeyRequest(response.getMessageId(), operationResult.getSuccessData().getEncryptedData()));

                }, throwable -> {
                    Timber.d("Mac calculation error: %s", throwable.getMessage());
                    errorCustomKeyEncryptionStrategy(destination, "" + throwable.getMessage(), response);
                });
    }

    /**
     * Same flow as the MAC variant, with the terminal derivation key and the TRIPLE_DES type.
     */
    private void encryptBasicDataByCustomKeyTripleDesStrategy(EncryptBasicDataByDerivationCustomKeyResponse response, String destination) {
        serviceDispatcher.encryptByCustomKey(new EncryptByCustomSessionKeyDto(CardReaderType.getByCode(response.getReader().getType()),
                response.getBasicData(),
                response.getReader().getTerminalDerivationKey(),
                "",
                EncryptionByCustomSessionKeyType.TRIPLE_DES))
                .subscribe(operationResult -> {

                    Timber.d("Encrypt basic data by custom key triple des result: %s", operationResult);

                    if (operationResult.getResultType() != ResultType.SUCCESS) {
                        errorCustomKeyEncryptionStrategy(destination, operationResult.getErrorData().getDescription(), response);
                        return;
                    }

                    websocketManager.sendResponse(destination, new EncryptBasicDataByDerivationCustomKeyRequest(response.getMessageId(), operationResult.getSuccessData().getEncryptedData()));

                }, throwable -> {
                    Timber.d("Mac calculation error: %s", throwable.getMessage());
                    errorCustomKeyEncryptionStrategy(destination, "" + throwable.getMessage(), response);
                });
    }

    private void checkKcvStrategy(CheckKcvWebsocketResponse response, String destination) {
        // Only the reader type and the key data are passed; no key from the reader block is needed
        // for this check.
        serviceDispatcher.checkKcv(new CheckKcvDto(CardReaderType.getByCode(response.getReader().getType()), response.getKeyData()))
                .subscribe(operationResult -> {

                    Timber.d("Check kcv result: %s", operationResult);

                    if (operationResult.getResultType() != ResultType.SUCCESS) {
                        errorCheckKcvStrategy(destination, operationResult.getErrorData().getDescription(), response);
                        return;
                    }

                    // On success the reply holds the messageId and the boolean KCV outcome rather
                    // than data.
                    websocketManager.sendResponse(destination, new CheckKcvWebsocketRequest(response.getMessageId(), operationResult.getSuccessData().isKcvCorrect()));

                }, throwable -> {
                    Timber.d("Check kcv error: %s", throwable.getMessage());
                    errorCheckKcvStrategy(destination, "" + throwable.getMessage(), response);
                });
    }

    /**
     * Error replies put -1 in the data position next to the error text; only getMessageId is read
     * from the request, so any WebsocketResponse can be passed.
     */
    private void errorMacGeneraionStrategy(String destination,
                                           String errorMessage,
                                           WebsocketResponse response) {
        websocketManager.sendResponse(destination,
                new MacGenerationWebsocketRequest(response.getMessageId(),
                        "-1",
                        errorMessage));
    }

    /**
     * Same reply shape for both custom-key encryption variants.
     */
    private void errorCustomKeyEncryptionStrategy(String destination,
                                                  String errorMessage,
                                                  WebsocketResponse response) {
        websocketManager.sendResponse(destination,
                new EncryptBasicDataByDerivationCustomKeyRequest(response.getMessageId(), "-1", errorMessage));
    }

    /**
     * The KCV error reply uses the three-argument form of CheckKcvWebsocketRequest with the -1
     * marker, while the success reply uses the form that takes a boolean.
     */
    private void errorCheckKcvStrategy(String destination,
                                       String errorMessage,
                                       WebsocketResponse response) {
        websocketManager.sendResponse(destination,
                new CheckKcvWebsocketRequest(response.getMessageId(),
                        "-1",
                        errorMessage));
    }
}
