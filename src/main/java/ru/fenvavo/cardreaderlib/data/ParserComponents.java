package ru.fenvavo.cardreaderlib.data;

/**
 * Settings for processing the card data read.
 */
public class ParserComponents {
}
