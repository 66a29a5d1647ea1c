/*
 * Maps a card type to a fresh Verification subclass; every type except magnetic stripe and contact
 * EMV gets ContactlessVerification.
 */
package ru.fenvavo.cardreaderlib.readers.roam.verification;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * The verification for a card type; null for an unknown one.
 */
public class VerificationFactoryMethod {

    public Verification getVerification(CardTransType cardTransType) {
        // Guards the switch, which throws NullPointerException on a null enum.
        if (cardTransType == null) {
            return null;
        }
        switch (cardTransType) {
            case MAGNETIC_STRIPE:
                return new MagneticStripeVerification();
            case CONTACT_EMV:
                return new ContactVerification();
            default:
                return new ContactlessVerification();
        }
    }
}
