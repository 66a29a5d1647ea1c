/*
 * Each operation starts from a reader that is already connected and gives its outcome as one
 * Single of a CommonResult.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations;

import io.reactivex.Single;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

/**
 * One operation on a connected reader.
 */
public interface SmartposOperation<SuccessData> {
    Single<CommonResult<SuccessData>> execute(CardReaderConv cardReader);
}
