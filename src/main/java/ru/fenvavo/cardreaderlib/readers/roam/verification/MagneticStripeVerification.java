package ru.fenvavo.cardreaderlib.readers.roam.verification;

/**
 * Verification of a swiped card: PIN when one was entered, else signature.
 */
public class MagneticStripeVerification extends Verification {

    @Override
    public void installParameters(VerificationTagsData verificationTagsData) {
        verifyDefault(verificationTagsData.getPinData(), null);
    }
}
