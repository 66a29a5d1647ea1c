package ru.fenvavo.cardreaderlib.data;

/**
 * Data to calculate a MAC over.
 */
public class MacCalculationData {
}
