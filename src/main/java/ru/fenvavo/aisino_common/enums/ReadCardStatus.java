package ru.fenvavo.aisino_common.enums;

/**
 * ReadCard waits for a card; PleaseRemoveCard waits for the card used before to leave.
 */
public enum ReadCardStatus {
    ReadCard,
    PleaseRemoveCard
}
