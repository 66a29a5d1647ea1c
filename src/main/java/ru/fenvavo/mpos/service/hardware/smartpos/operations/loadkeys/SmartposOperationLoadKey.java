/*
 * Writes a terminal key into the card reader. Unlike the Rx-based operations, this one passes
 * itself to writeKey as a ConfigurationStatusTransactionHandlerConv. The reader then reports back
 * through success, exception, onError or unsupportedMethod. Each callback turns the report into a
 * CommonResult and finishes through the base class, which disconnects the reader before emitting.
 * The success value is a bare Object, because only completion matters.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ErrorEnum;
import ru.fenvavo.mpos.service.commons.errors.CommonError;
import ru.fenvavo.mpos.service.hardware.data.TerminalKeyConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConfigurationStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.external.LoadKeyDto;

public class SmartposOperationLoadKey
        extends SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling<Object>
        implements ConfigurationStatusTransactionHandlerConv {

    private final LoadKeyDto loadKeyDto;

    public SmartposOperationLoadKey(LoadKeyDto loadKeyDto) {
        this.loadKeyDto = loadKeyDto;
    }

    @Override
    public void startOperation() {
        // isDataValid has already confirmed that the terminal key and its key type are non-null,
        // so the converter is not handed a null key.
        cardReader.writeKey(new TerminalKeyConverter().convert(loadKeyDto.getTerminalKey()), this);
    }

    @Override
    protected void abortOperation() {
        finishOperationAndReturnResult(createErrorResult("Operation aborted"));
    }

    @Override
    public void unsupportedMethod() {
        // Sent when the reader does not support key writing. The result is an ordinary error, not
        // an exception.
        finishOperationAndReturnResult(createErrorResult("Unsupported"));
    }

    @Override
    public void success() {
        finishOperationAndReturnResult(createSuccessResult());
    }

    @Override
    public void exception(String description) {
        // Any failure the reader reports comes back as an error result. None of the callbacks end
        // the Single with onError.
        finishOperationAndReturnResult(createErrorResult(description));
    }

    @Override
    public void onError(AllReaderErrorConv error) {
        finishOperationAndReturnResult(createErrorResult(error.getFinalDescriptionError()));
    }

    @Override
    protected boolean isDataValid() {
        // Checks from the outside in, so that no getter is called on a null. For example, a DTO
        // with a key but no key type fails here and goes to abortOperation.
        return loadKeyDto != null && loadKeyDto.getTerminalKey() != null && loadKeyDto.getTerminalKey().getKeyType() != null;
    }

    private CommonResult<Object> createErrorResult(String errorDescription) {
        return CommonResult.commonError(new CommonError(ErrorEnum.UNKNOWN, errorDescription));
    }

    private CommonResult<Object> createSuccessResult() {
        // A fresh Object stands in for the success data, since CommonResult needs a value and key
        // writing returns none.
        return CommonResult.commonSuccess(new Object());
    }
}
