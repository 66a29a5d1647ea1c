package ru.fenvavo.mpos.service.transactions.conversion;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.MifareDataConv;

/**
 * A memory card's data for the caller: a copy, as the data carries no fields yet.
 */
public class MifareDataConverter extends NullableConverter<MifareDataConv, MifareDataConv> {

    @Override
    protected MifareDataConv convertForward(MifareDataConv source) {
        return new MifareDataConv();
    }
}
