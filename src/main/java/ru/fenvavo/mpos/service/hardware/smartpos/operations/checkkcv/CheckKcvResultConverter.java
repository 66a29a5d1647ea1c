/*
 * Reduces the reader library's answer to the single flag that CheckKcvResult keeps: whether the
 * key's check value was correct.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv;

import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CheckKcvResultDataConv;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvResult;

public class CheckKcvResultConverter implements Converter<CheckKcvResultDataConv, CheckKcvResult> {

    @Override
    public CheckKcvResult convert(CheckKcvResultDataConv checkKcvResultDataConv) {
        // A null input throws NullPointerException here.
        return new CheckKcvResult(checkKcvResultDataConv.isKcvCorrect());
    }
}
