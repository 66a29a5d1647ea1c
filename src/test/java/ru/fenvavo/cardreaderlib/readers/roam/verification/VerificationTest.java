/*
 * Checks how cardholder verification is chosen: contactless from DF6F and the PIN block, and
 * contact from CVM results or else terminal capabilities. It also checks when the cryptogram
 * calculator declines offline.
 */
package ru.fenvavo.cardreaderlib.readers.roam.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.cardreaderlib.enums.AuthorizationResponseCode;
import ru.fenvavo.cardreaderlib.enums.CryptogramInformationData;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.allreader.cryptogram.CryptogramCalculator;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * Only the PIN data and DF6F positions of VerificationTagsData are filled, and
     * installParameters must run before getVerificationType.
     */
    private static VerificationType contactless(String df6f, String pinData) {
        ContactlessVerification verification = new ContactlessVerification();
        verification.installParameters(new VerificationTagsData(null, pinData, null, null, df6f, null));
        return verification.getVerificationType();
    }

    @Test
    public void contactlessVerificationDecodesDf6f() {
        // 8001 gives PIN and signature with a non-zero PIN block but only signature when the block
        // is all zeros; 8003 gives NO_CVM and 8005 gives no type.
        assertEquals(VerificationType.PIN_AND_SIGN, contactless("8001", "1234ABCD1234ABCD"));
        assertEquals(VerificationType.SIGN, contactless("8001", "0000000000000000"));
        assertEquals(VerificationType.NO_CVM, contactless("8003", "1234ABCD1234ABCD"));
        assertNull(contactless("8005", "1234ABCD1234ABCD"));
    }

    @Test
    public void contactVerificationUsesCvmResultsElseTheTerminalsNoCvmCapability() {
        Verification byCvm = new VerificationFactoryMethod().getVerification(ru.fenvavo.cardreaderlib.enums.CardTransType.CONTACT_EMV);
        // For CVM results 5E0300, 5E masked with 0x3F is 1E, the EMV signature method, so the
        // result is SIGN.
        byCvm.installParameters(new VerificationTagsData("E0F8C8", null, "5E0300", null, null, null));
        assertEquals(VerificationType.SIGN, byCvm.getVerificationType());

        Verification byDefault = new ContactVerification();
        // Without CVM results, capabilities E008C8 offer only no-CVM in byte 2 (0x08), so the
        // result is NO_CVM even though a PIN block is present.
        byDefault.installParameters(new VerificationTagsData("E008C8", "1234ABCD1234ABCD", null, null, null, null));
        assertEquals(VerificationType.NO_CVM, byDefault.getVerificationType());
    }

    @Test
    public void cryptogramCalculatorDeclinesOfflineOnlyAnArqcWithFailedCda() {
        // In TVR byte 1, value 04 is the CDA-failed bit. Only that bit together with an ARQC and
        // the flag true returns OfflineDeclined, and the three other cases each return null.
        assertEquals(AuthorizationResponseCode.OfflineDeclined,
                new CryptogramCalculator("0400000000", CryptogramInformationData.ARQC, true).calculateAuthorisationResponseCode());
        assertNull(new CryptogramCalculator("0400000000", CryptogramInformationData.ARQC, false).calculateAuthorisationResponseCode());
        assertNull(new CryptogramCalculator("0000000000", CryptogramInformationData.ARQC, true).calculateAuthorisationResponseCode());
        assertNull(new CryptogramCalculator("0400000000", CryptogramInformationData.TC, true).calculateAuthorisationResponseCode());
    }
}
