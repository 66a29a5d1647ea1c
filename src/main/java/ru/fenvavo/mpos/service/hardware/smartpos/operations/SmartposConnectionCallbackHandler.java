package ru.fenvavo.mpos.service.hardware.smartpos.operations;

import io.reactivex.SingleEmitter;

import java.util.List;

import java9.util.function.Consumer;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ErrorEnum;
import ru.fenvavo.mpos.service.commons.errors.CommonError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConnectionReaderConv;

/**
 * Runs the operation once its reader is connected and hands its outcome to the emitter. A reader
 * that cannot connect, or goes away first, gives an error result; later events are ignored once
 * the emitter has its result.
 */
public class SmartposConnectionCallbackHandler<SuccessData> implements ConnectionReaderConv {

    private final SmartposOperation<SuccessData> operation;
    private final Consumer<String> selectReader;
    private final SingleEmitter<CommonResult<SuccessData>> emitter;

    public SmartposConnectionCallbackHandler(SmartposOperation<SuccessData> operation, Consumer<String> selectReader,
                                             SingleEmitter<CommonResult<SuccessData>> emitter) {
        this.operation = operation;
        this.selectReader = selectReader;
        this.emitter = emitter;
    }

    @Override
    public void onConnected(CardReaderConv cardReader) {
        operation.execute(cardReader).subscribe(emitter::onSuccess, emitter::tryOnError);
    }

    @Override
    public void onDisconnected(CardReaderConv cardReader) {
        emitter.onSuccess(createErrorResult("Reader disconnected"));
    }

    @Override
    public void onConnectedError(CardReaderConv cardReader) {
        emitter.onSuccess(createErrorResult("Reader connection error"));
    }

    /**
     * The built-in reader is the only one found, so the first is taken.
     */
    @Override
    public void onDeviceList(List<String> devices) {
        if (devices != null && !devices.isEmpty()) {
            selectReader.accept(devices.get(0));
        } else {
            onConnectedError(null);
        }
    }

    private CommonResult<SuccessData> createErrorResult(String errorDescription) {
        return CommonResult.commonError(new CommonError(ErrorEnum.UNKNOWN, errorDescription));
    }
}
