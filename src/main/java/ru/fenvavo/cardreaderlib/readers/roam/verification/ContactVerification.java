package ru.fenvavo.cardreaderlib.readers.roam.verification;

/**
 * Verification of a chip read: the card's CVM results (9F34), else the PIN data and the terminal's
 * capabilities.
 */
public class ContactVerification extends Verification {

    @Override
    public void installParameters(VerificationTagsData verificationTagsData) {
        if (!verifyByCvm(verificationTagsData.getCvmResult())) {
            verifyDefault(verificationTagsData.getPinData(), verificationTagsData.getTerminalCapabilities());
        }
    }
}
