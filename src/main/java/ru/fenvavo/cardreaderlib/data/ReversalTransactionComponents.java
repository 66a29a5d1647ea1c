package ru.fenvavo.cardreaderlib.data;

/**
 * Data of the transaction to reverse.
 */
public class ReversalTransactionComponents {
}
