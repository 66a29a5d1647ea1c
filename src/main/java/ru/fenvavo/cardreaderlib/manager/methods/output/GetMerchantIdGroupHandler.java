package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Asks the user for the merchant group ID.
 */
public interface GetMerchantIdGroupHandler {
}
