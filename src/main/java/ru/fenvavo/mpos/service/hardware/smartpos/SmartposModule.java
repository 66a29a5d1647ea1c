/*
 * Declares four reader operations: MAC calculation, encryption under a session key, key loading
 * and key check value verification. Each takes its own DTO and returns a Single of CommonResult,
 * so the outcome arrives as one value that holds either success data or an error.
 */
package ru.fenvavo.mpos.service.hardware.smartpos;

import io.reactivex.Single;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptByCustomSessionKeyResultDataConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationResult;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvResult;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external.EncryptByCustomKeyDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.external.LoadKeyDto;

/**
 * Key and MAC operations on the terminal's built-in reader.
 */
public interface SmartposModule {
    Single<CommonResult<MacCalculationResult>> calculateMac(MacCalculationDto macCalculationDto);

    Single<CommonResult<EncryptByCustomSessionKeyResultDataConv>> encryptByCustomSessionKey(EncryptByCustomKeyDto encryptByCustomKeyDto);

    /**
     * The success type is Object, so a successful load carries no typed payload.
     */
    Single<CommonResult<Object>> loadKey(LoadKeyDto loadKeyDto);

    Single<CommonResult<CheckKcvResult>> checkKcv(CheckKcvDto checkKcvDto);
}
