package ru.fenvavo.cardreaderlib.data;

/**
 * Data read from a Mifare card.
 */
public class MifareData {
}
