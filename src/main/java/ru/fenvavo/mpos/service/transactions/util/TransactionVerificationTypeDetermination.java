package ru.fenvavo.mpos.service.transactions.util;

import ru.fenvavo.mpos.service.transactions.data.VerificationType;

/**
 * The cardholder verification from the reader's PIN-entered and signature flags; null counts as
 * false.
 */
public class TransactionVerificationTypeDetermination {

    public static VerificationType determinate(Boolean pinEntered, Boolean signature) {
        boolean pin = Boolean.TRUE.equals(pinEntered);
        boolean sign = Boolean.TRUE.equals(signature);
        return pin ? (sign ? VerificationType.PIN_AND_SIGN : VerificationType.PIN) : (sign ? VerificationType.SIGN : VerificationType.NO_CVM);
    }
}
