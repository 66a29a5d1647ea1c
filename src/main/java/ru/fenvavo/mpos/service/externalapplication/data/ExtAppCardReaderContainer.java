/*
 * An immutable pair of reader kind and reader number, both set once in the constructor; neither is
 * checked for null.
 */
package ru.fenvavo.mpos.service.externalapplication.data;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * The card reader an outside application asked for.
 */
public class ExtAppCardReaderContainer {

    private final CardReaderType cardReaderType;
    private final String cardReaderNumber;

    /**
     * No validation happens here, so the caller decides what an absent type or number means.
     */
    public ExtAppCardReaderContainer(CardReaderType cardReaderType, String cardReaderNumber) {
        this.cardReaderType = cardReaderType;
        this.cardReaderNumber = cardReaderNumber;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getCardReaderNumber() {
        return cardReaderNumber;
    }
}
