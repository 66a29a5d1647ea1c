/*
 * Derives an authorization response code from three inputs: a terminal verification results hex
 * string, the cryptogram information data and a flag saying whether CDA ran. The constructor
 * stores the three values, and calculateAuthorisationResponseCode reads them. It calls isCdaFailed
 * to decode the first TVR byte.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.cryptogram;

import ru.fenvavo.cardreaderlib.enums.AuthorizationResponseCode;
import ru.fenvavo.cardreaderlib.enums.CryptogramInformationData;

import timber.log.Timber;

public class CryptogramCalculator {

    private final String terminalVerificationResults;
    private final CryptogramInformationData cryptogramInformationData;
    private final boolean cdaWasPerformed;

    public CryptogramCalculator(String terminalVerificationResults, CryptogramInformationData cryptogramInformationData, boolean cdaWasPerformed) {
        this.terminalVerificationResults = terminalVerificationResults;
        this.cryptogramInformationData = cryptogramInformationData;
        this.cdaWasPerformed = cdaWasPerformed;
    }

    public AuthorizationResponseCode calculateAuthorisationResponseCode() {
        if (cryptogramInformationData == null || terminalVerificationResults == null) {
            return null;
        }
        Timber.d("CryptogramCalculatorData: TVR: %s, CID: %s, CDA performed: %b", terminalVerificationResults, cryptogramInformationData.getHexValue(), cdaWasPerformed);
        switch (cryptogramInformationData) {
            case ARQC:
                // There is no break, so the ARQC case falls through to default. An ARQC with the
                // bit clear, or with CDA not run, also yields null; only ARQC with a failed CDA
                // gives OfflineDeclined.
                if (isCdaFailed() && cdaWasPerformed) {
                    return AuthorizationResponseCode.OfflineDeclined;
                }
            default:
                return null;
        }
    }

    private boolean isCdaFailed() {
        final int CdaFailedBit = 2;
        // Takes the first two hex characters as TVR byte 1 and tests mask 1 << 2 = 0x04. For
        // example, a TVR starting "04" gives true and "00" gives false. The string must hold at
        // least two hex characters.
        byte tvrByte1 = (byte) Integer.parseInt(terminalVerificationResults.substring(0, 2), 16);//1th byte
        return (tvrByte1 & (1 << CdaFailedBit)) != 0;//true-CDA failed,false-not failed
    }
}
