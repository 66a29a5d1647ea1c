package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;

/**
 * How the reader read the card, by name, as the caller is shown it.
 */
public class CardTransactionTypeConverter extends NullableConverter<CardTransTypeConv, String> {

    @Override
    protected String convertForward(CardTransTypeConv source) {
        return source.name();
    }
}
