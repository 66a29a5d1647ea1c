package ru.fenvavo.cardreaderlib.data;

/**
 * Additional data for the reader's virtual PIN pad.
 */
public class AdditionalData {
}
