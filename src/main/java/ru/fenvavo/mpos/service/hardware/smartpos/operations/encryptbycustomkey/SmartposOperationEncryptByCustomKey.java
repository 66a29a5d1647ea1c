/*
 * Encrypts data with a caller-given session key on the card reader. The DTO's data, key and
 * algorithm are packed into an EncryptByCustomSessionKeyDataConv and sent through
 * encryptByCustomSessionKey. Unlike the KCV check, a SUCCESS reply is emitted as the reader's own
 * EncryptByCustomSessionKeyResultDataConv, without conversion. A FAIL reply or a null DTO becomes
 * an UNKNOWN CommonError. A stream error is forwarded as an exception. The base class disconnects
 * the reader before any of these results reaches the subscriber.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ErrorEnum;
import ru.fenvavo.mpos.service.commons.errors.CommonError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptByCustomSessionKeyDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptByCustomSessionKeyResultDataConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external.EncryptByCustomKeyDto;

public class SmartposOperationEncryptByCustomKey
        extends SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling<EncryptByCustomSessionKeyResultDataConv> {

    private final EncryptByCustomKeyDto encryptByCustomKeyDto;

    public SmartposOperationEncryptByCustomKey(EncryptByCustomKeyDto encryptByCustomKeyDto) {
        this.encryptByCustomKeyDto = encryptByCustomKeyDto;
    }

    /**
     * Runs only after isDataValid has passed, so the DTO here is non-null, though its getters may
     * still return null values.
     */
    @Override
    protected void startOperation() {
        cardReader
                .encryptByCustomSessionKey(
                        new EncryptByCustomSessionKeyDataConv(
                                encryptByCustomKeyDto.getDataToEncrypt(),
                                encryptByCustomKeyDto.getEncryptionKey(),
                                encryptByCustomKeyDto.getEncryptionAlgorithm()
                        )
                )
                .subscribe(
                        result -> {
                            // The result type picks the branch. SUCCESS and FAIL are the only
                            // cases handled.
                            switch (result.getResultType()) {
                                case SUCCESS:
                                    finishOperationAndReturnResult(createSuccessResult(result.getSuccessData()));
                                    break;
                                case FAIL:
                                    // The error description is taken from the reader's error data,
                                    // so the subscriber gets a normal result, not a Single error.
                                    finishOperationAndReturnResult(createErrorResult(result.getErrorData().getFinalDescriptionError()));
                                    break;
                            }
                        },
                        this::finishOperationAndThrowException
                );
    }

    @Override
    protected void abortOperation() {
        // Emitted without touching the reader when the DTO is null, but the reader is still
        // disconnected first.
        finishOperationAndReturnResult(createErrorResult("Operation aborted"));
    }

    @Override
    protected boolean isDataValid() {
        return encryptByCustomKeyDto != null;
    }

    private CommonResult<EncryptByCustomSessionKeyResultDataConv> createErrorResult(String errorDescription) {
        return CommonResult.commonError(new CommonError(ErrorEnum.UNKNOWN, errorDescription));
    }

    private CommonResult<EncryptByCustomSessionKeyResultDataConv> createSuccessResult(EncryptByCustomSessionKeyResultDataConv successData) {
        // The reader's object is wrapped as is, so subscribers receive the card-reader library
        // type directly.
        return CommonResult.commonSuccess(successData);
    }
}
