package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * Turns a reader's own card-type value into a CardTransType.
 */
public interface TransformerCardFormatType<T> {
    CardTransType transform(T readerCardType);
}
