/*
 * Maps a card type to a fresh verification object for A90 reads. Swipes and contact chip reads get
 * the shared roam classes, and every other type gets ContactlessVerificationAisino, which checks
 * the kernel's contactless outcome first.
 */
package ru.fenvavo.cardreaderlib.readers.aisino.verification;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.readers.roam.verification.ContactVerification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.MagneticStripeVerification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.Verification;

/**
 * The verification for a card type read by the A90; null for an unknown one.
 */
public class VerificationFactoryMethodAisino {

    public Verification getVerification(CardTransType cardTransType) {
        // Needed because a switch on a null enum throws NullPointerException.
        if (cardTransType == null) {
            return null;
        }
        switch (cardTransType) {
            case MAGNETIC_STRIPE:
                return new MagneticStripeVerification();
            case CONTACT_EMV:
                return new ContactVerification();
            default:
                return new ContactlessVerificationAisino();
        }
    }
}
