/*
 * Runs card reader operations (MAC calculation, encryption with a custom session key, key loading
 * and KCV checks) as RxJava Singles. Each public method wraps its DTO in a matching operation and
 * passes both to startOperation. On subscription it registers a callback handler on the shared
 * reader state object, then asks that object to activate the reader type named in the DTO with the
 * terminal configuration. The handler receives the emitter, so delivering the result is left to
 * the handler rather than this class.
 */
package ru.fenvavo.mpos.service.hardware.smartpos;

import android.content.Context;

import io.reactivex.Single;

import ru.fenvavo.connectionreaders.activate.SmartposManagerStateReader;
import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.TerminalConfiguration;
import ru.fenvavo.mpos.service.hardware.CardReaderTypeConverter;
import ru.fenvavo.mpos.service.hardware.converter.TerminalConfigConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptByCustomSessionKeyResultDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ManagerStateReaderConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposConnectionCallbackHandler;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperation;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.SmartposOperationCalculationMac;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationResult;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.SmartposOperationCheckKcv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvResult;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.SmartposOperationEncryptByCustomKey;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external.EncryptByCustomKeyDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.SmartposOperationLoadKey;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.external.LoadKeyDto;

public class SmartposModuleImpl implements SmartposModule {

    /**
     * Shared by every operation of this instance: each subscription installs its own handler on
     * this same object.
     */
    private ManagerStateReaderConv managerStateReader;
    private final TerminalConfiguration terminalConfiguration;

    /**
     * The reader state object is built once here from the Android context; the configuration is
     * kept so it can be converted again on every activation.
     */
    public SmartposModuleImpl(Context context, TerminalConfiguration terminalConfiguration) {
        this.managerStateReader = new ManagerStateReaderConv(new SmartposManagerStateReader(context));
        this.terminalConfiguration = terminalConfiguration;
    }

    @Override
    public Single<CommonResult<MacCalculationResult>> calculateMac(MacCalculationDto macCalculationDto) {
        return startOperation(new SmartposOperationCalculationMac(macCalculationDto), macCalculationDto);
    }

    @Override
    public Single<CommonResult<EncryptByCustomSessionKeyResultDataConv>> encryptByCustomSessionKey(EncryptByCustomKeyDto encryptByCustomKeyDto) {
        return startOperation(new SmartposOperationEncryptByCustomKey(encryptByCustomKeyDto), encryptByCustomKeyDto);
    }

    @Override
    public Single<CommonResult<Object>> loadKey(LoadKeyDto loadKeyDto) {
        return startOperation(new SmartposOperationLoadKey(loadKeyDto), loadKeyDto);
    }

    @Override
    public Single<CommonResult<CheckKcvResult>> checkKcv(CheckKcvDto checkKcvDto) {
        return startOperation(new SmartposOperationCheckKcv(checkKcvDto), checkKcvDto);
    }

    /**
     * Single.create does nothing until subscribed, and each subscription repeats both steps below,
     * so subscribing twice activates the reader twice.
     */
    private <Result> Single<CommonResult<Result>> startOperation(SmartposOperation<Result> operation, SmartposOperationDto operationDto) {
        return Single.create(emitter -> {
            // Set before activation, so any callback the activation triggers already finds this
            // operation's handler; the handler also gets the reader's selectReaderFromList as a
            // callback.
            managerStateReader.setConnectionReader(new SmartposConnectionCallbackHandler<>(operation,
                    managerStateReader::selectReaderFromList, emitter));
            // The DTO's card reader type and the stored terminal configuration are converted with
            // new converter instances on each activation.
            managerStateReader.activateReader(new CardReaderTypeConverter().convert(operationDto.getCardReaderType()),
                    new TerminalConfigConverter().convert(terminalConfiguration));
        });
    }
}
