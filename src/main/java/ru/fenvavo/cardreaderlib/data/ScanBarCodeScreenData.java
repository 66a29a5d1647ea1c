package ru.fenvavo.cardreaderlib.data;

/**
 * Texts shown while scanning a bar code.
 */
public class ScanBarCodeScreenData {
}
