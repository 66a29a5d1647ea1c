/*
 * Checks a key check value on the card reader. The DTO's kcv, key type, key value and master key
 * type go into a CheckKcvDataConv that is passed to checkKcv. The reader's reply is then mapped to
 * a CommonResult of CheckKcvResult: a SUCCESS reply goes through CheckKcvResultConverter, while a
 * FAIL reply or a null DTO becomes an UNKNOWN error with a text description. A stream error is
 * passed on as an exception. Each of these paths ends in the base class, which disconnects the
 * reader before emitting.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv;

import android.annotation.SuppressLint;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ErrorEnum;
import ru.fenvavo.mpos.service.commons.errors.CommonError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CheckKcvDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CheckKcvResultDataConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvResult;

public class SmartposOperationCheckKcv
        extends SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling<CheckKcvResult> {

    private final CheckKcvDto checkKcvDto;

    public SmartposOperationCheckKcv(CheckKcvDto checkKcvDto) {
        this.checkKcvDto = checkKcvDto;
    }

    /**
     * The Disposable from subscribe is not kept, so the lint warning is suppressed. The stream
     * instead ends through the finish callbacks.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void startOperation() {
        cardReader
                .checkKcv(
                        new CheckKcvDataConv(
                                checkKcvDto.getKcv(),
                                checkKcvDto.getKeyType(),
                                checkKcvDto.getKeyValue(),
                                checkKcvDto.getMasterKeyType()
                        )
                )
                .subscribe(
                        result -> {
                            switch (result.getResultType()) {
                                case SUCCESS:
                                    // On SUCCESS only getSuccessData is read, and on FAIL only
                                    // getErrorData, so each case touches just the part that
                                    // belongs to its result type.
                                    finishOperationAndReturnResult(createSuccessResult(result.getSuccessData()));
                                    break;
                                case FAIL:
                                    // A reader-side failure still arrives as onSuccess with an
                                    // error CommonResult. Only Rx stream errors take the exception
                                    // path.
                                    finishOperationAndReturnResult(createErrorResult(result.getErrorData().getFinalDescriptionError()));
                                    break;
                            }
                        },
                        this::finishOperationAndThrowException
                );
    }

    @Override
    protected void abortOperation() {
        // Reached when isDataValid is false, so the reader is never asked to check anything. The
        // base class still disconnects it before this result is emitted.
        finishOperationAndReturnResult(createErrorResult("Operation aborted"));
    }

    @Override
    protected boolean isDataValid() {
        // Only the DTO itself is checked. Null fields inside it are passed on to CheckKcvDataConv
        // unchanged.
        return checkKcvDto != null;
    }

    private CommonResult<CheckKcvResult> createErrorResult(String errorDescription) {
        // Every failure maps to ErrorEnum.UNKNOWN, so callers can tell errors apart only by the
        // description text.
        return CommonResult.commonError(new CommonError(ErrorEnum.UNKNOWN, errorDescription));
    }

    private CommonResult<CheckKcvResult> createSuccessResult(CheckKcvResultDataConv checkKcvResultDataConv) {
        return CommonResult.commonSuccess(new CheckKcvResultConverter().convert(checkKcvResultDataConv));
    }
}
