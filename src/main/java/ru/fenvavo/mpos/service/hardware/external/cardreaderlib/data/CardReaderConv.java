package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import io.reactivex.Single;

import java.util.List;

import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.CheckKcvData;
import ru.fenvavo.cardreaderlib.data.ConfigurationDataFile;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyData;
import ru.fenvavo.cardreaderlib.data.MacCalculationData;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.cardreaderlib.enums.TypeUploadFirmware;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.callbacks.ForceDisconnectCallback;
import ru.fenvavo.cardreaderlib.manager.callbacks.MacCalculationCallbackHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConfigurationStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.StatusTransactionHandlerConv;

/**
 * The service's side of one card reader, the CardReader that SelectCardReaderManager built: its
 * calls take and its callbacks give the service's types.
 */
public class CardReaderConv {

    private final CardReader cardReader;

    public CardReaderConv(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    /**
     * The contact applications first, the contactless ones second.
     */
    public void writeAids(List<ApplicationId> aidList, List<ApplicationId> contactlessAidList, StatusTransactionHandlerConv handler) {
        cardReader.writeAids(aidList, contactlessAidList, new ApplicationIdComponents(), convert(handler));
    }

    public void writePublicKeys(List<PublicKey> publicKeys, ConfigurationStatusTransactionHandlerConv handler) {
        cardReader.writePublicKeys(publicKeys, convert(handler));
    }

    public void writeKey(TerminalKeyDataConv keyData, ConfigurationStatusTransactionHandlerConv handler) {
        cardReader.writeKey(new TerminalKeyData(keyData.getKeyType(), keyData.getKey(), keyData.getKcv()), convert(handler));
    }

    public void enableContactLess(StatusTransactionHandlerConv handler) {
        cardReader.enableContactLess(convert(handler));
    }

    public void rebootTerminal(StatusTransactionHandlerConv handler) {
        cardReader.rebootTerminal(convert(handler));
    }

    public byte[] createConfigurationFile(ConfigurationDataFile configurationDataFile, TypeUploadFirmwareConv type) {
        return cardReader.createConfigurationFile(configurationDataFile, TypeUploadFirmware.valueOf(type.name()));
    }

    public void updateConfigurationFirmware(byte[] firmware, TypeUploadFirmwareConv type, StatusTransactionHandlerConv handler) {
        cardReader.updateConfigurationFirmware(firmware, TypeUploadFirmware.valueOf(type.name()), convert(handler));
    }

    public Single<Result<CheckKcvResultDataConv, AllReaderErrorConv>> checkKcv(CheckKcvDataConv data) {
        return cardReader.checkKcv(new CheckKcvData(data.getKcv(), data.getKeyType(), data.getKeyValue(), data.getMasterKeyType()))
                .map(result -> result.getResultType() == Result.ResultType.SUCCESS
                        ? Result.success(new CheckKcvResultDataConv(result.getSuccessData().isKcvCorrect()))
                        : Result.fail(AllReaderErrorConv.convert(result.getErrorData())));
    }

    public Single<Result<EncryptByCustomSessionKeyResultDataConv, AllReaderErrorConv>> encryptByCustomSessionKey(EncryptByCustomSessionKeyDataConv data) {
        return cardReader.encryptByCustomSessionKey(new EncryptByCustomSessionKeyData(data.getData(), data.getKey(), data.getAlgorithm()))
                .map(result -> result.getResultType() == Result.ResultType.SUCCESS
                        ? Result.success(new EncryptByCustomSessionKeyResultDataConv(result.getSuccessData().getEncryptedData()))
                        : Result.fail(AllReaderErrorConv.convert(result.getErrorData())));
    }

    /**
     * The MAC (hex) of the data with the key, both hex. A reader without MAC ends the Single with
     * an error, as the other crypto calls do.
     */
    public Single<Result<String, AllReaderErrorConv>> calculateMac(String data, String key) {
        return Single.create(emitter -> cardReader.calculateMac(new MacCalculationCallbackHandler() {
            @Override
            public void unsupportedMethod() {
                emitter.onError(new UnsupportedOperationException("UnsupportedMethod"));
            }

            @Override
            public void success(String macData) {
                emitter.onSuccess(Result.success(macData));
            }

            @Override
            public void onError(AllReaderError error) {
                emitter.onSuccess(Result.fail(AllReaderErrorConv.convert(error)));
            }
        }, new MacCalculationData(data, key)));
    }

    /**
     * The same disconnect as with a timeout, the reader's default one, so that the callback hears
     * back in either case.
     */
    public void disconnectWithOutCallBacks(ForceDisconnectCallbackConv callback) {
        disconnectWithOutCallBacks(callback, null);
    }

    /**
     * The callback hears the disconnect, or the timeout (null: the reader's default) if the
     * reader does not report it.
     */
    public void disconnectWithOutCallBacks(ForceDisconnectCallbackConv callback, Integer timeout) {
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallback() {
            @Override
            public void onCardReaderForceDisconnected() {
                callback.onCardReaderForceDisconnected();
            }

            @Override
            public void onTimeout() {
                callback.onTimeout();
            }
        }, timeout);
    }

    private static StatusTransactionHandler convert(StatusTransactionHandlerConv handler) {
        return new StatusTransactionHandler() {
            @Override
            public void unsupportedMethod() {
                handler.unsupportedMethod();
            }

            @Override
            public void success() {
                handler.success();
            }

            @Override
            public void error(AllReaderError error) {
                handler.error(AllReaderErrorConv.convert(error));
            }
        };
    }

    private static ConfigurationStatusTransactionHandler convert(ConfigurationStatusTransactionHandlerConv handler) {
        return new ConfigurationStatusTransactionHandler() {
            @Override
            public void success() {
                handler.success();
            }

            @Override
            public void unsupportedMethod() {
                handler.unsupportedMethod();
            }

            @Override
            public void onError(AllReaderError error) {
                handler.onError(AllReaderErrorConv.convert(error));
            }
        };
    }
}
