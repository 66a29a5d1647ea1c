package ru.fenvavo.cardreaderlib.readers.aisino.verification;

import ru.fenvavo.cardreaderlib.readers.roam.verification.Verification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.VerificationTagsData;

/**
 * Verification of an A90 contactless read: the kernel's CVM outcome, else the CVM results and
 * the PIN data.
 */
public class ContactlessVerificationAisino extends Verification {

    @Override
    public void installParameters(VerificationTagsData verificationTagsData) {
        if (!verifyByType(verificationTagsData.getContactlessType()) && !verifyByCvm(verificationTagsData.getCvmResult())) {
            verifyDefault(verificationTagsData.getPinData(), verificationTagsData.getTerminalCapabilities());
        }
    }
}
