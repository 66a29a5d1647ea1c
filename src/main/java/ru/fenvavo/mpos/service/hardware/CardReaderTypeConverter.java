package ru.fenvavo.mpos.service.hardware;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * The server's reader type as the reader connection knows it, by the same name; UNKNOWN has none
 * and gives null, which the connection reports as a reader error.
 */
public class CardReaderTypeConverter implements Converter<CardReaderType, ReaderType> {

    @Override
    public ReaderType convert(CardReaderType cardReaderType) {
        return cardReaderType == null || cardReaderType == CardReaderType.UNKNOWN ? null : ReaderType.valueOf(cardReaderType.name());
    }
}
