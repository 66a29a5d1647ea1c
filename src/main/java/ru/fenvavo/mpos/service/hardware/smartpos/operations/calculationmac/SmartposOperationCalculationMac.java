/*
 * Passes the DTO's data and MAC key to the MAC calculation of the inherited reader, then maps the
 * answer onto a CommonResult through the finishing methods of the base class. A SUCCESS answer
 * carries the MAC, and a FAIL answer becomes an error result holding the reader's description. An
 * abort also ends in an error result.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac;

import android.annotation.SuppressLint;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ErrorEnum;
import ru.fenvavo.mpos.service.commons.errors.CommonError;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationResult;

/**
 * Calculates a MAC on the reader. Reader failures come back as error results, not as Single
 * errors.
 */
public class SmartposOperationCalculationMac
        extends SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling<MacCalculationResult> {

    /**
     * The input, fixed for the whole life of the operation.
     */
    private final MacCalculationDto macCalculationDto;

    public SmartposOperationCalculationMac(MacCalculationDto macCalculationDto) {
        this.macCalculationDto = macCalculationDto;
    }

    /**
     * The Disposable returned by subscribe is not kept, which the CheckResult lint suppression
     * allows.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void startOperation() {
        cardReader
                .calculateMac(macCalculationDto.getMacData(), macCalculationDto.getMacKey())
                .subscribe(
                        result -> {
                            switch (result.getResultType()) {
                                case SUCCESS:
                                    // The reader's success data is the MAC itself, wrapped
                                    // unchanged.
                                    finishOperationAndReturnResult(CommonResult.commonSuccess(new MacCalculationResult(result.getSuccessData())));
                                    break;
                                case FAIL:
                                    // The error text is the reader's final description, always
                                    // filed under ErrorEnum.UNKNOWN.
                                    finishOperationAndReturnResult(createErrorResult(result.getErrorData().getFinalDescriptionError()));
                                    break;
                            }
                        },
                        this::finishOperationAndThrowException
                );
    }

    @Override
    protected void abortOperation() {
        finishOperationAndReturnResult(createErrorResult("Operation aborted"));
    }

    /**
     * The data and the key are checked too: the reader's library cannot report on a missing one.
     */
    @Override
    protected boolean isDataValid() {
        // An empty data or key string passes this check.
        return macCalculationDto != null && macCalculationDto.getMacData() != null && macCalculationDto.getMacKey() != null;
    }

    /**
     * The error code is fixed, so callers can tell these errors apart only by their description.
     */
    private CommonResult<MacCalculationResult> createErrorResult(String errorDescription) {
        return CommonResult.commonError(new CommonError(ErrorEnum.UNKNOWN, errorDescription));
    }
}
