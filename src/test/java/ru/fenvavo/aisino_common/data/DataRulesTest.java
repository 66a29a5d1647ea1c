/*
 * Checks rules in the common data model: a public key's SHA-1 checksum and consistency check, the
 * byte length of an application id, and the fallback for unknown language codes.
 */
package ru.fenvavo.aisino_common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.dictionary.LanguageAisino;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void publicKeyChecksumIsSha1OfItsFieldsAndGuardsConsistency() throws Exception {
        PublicKey key = new PublicKey("A000000003", "92", "996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF65", "03");
        // The expected checksum is SHA-1 over the four constructor values, concatenated in order
        // as hex and turned into bytes.
        String sha1 = ByteUtils.bytesToHexString(MessageDigest.getInstance("SHA-1").digest(ByteUtils.hexStringToBytes(
                "A00000000392996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6503")));
        assertEquals(sha1, key.generateCheckSum());
        // A key without a checksum fails the check. After the lower-case digest is set it passes,
        // so the comparison ignores hex case.
        assertFalse(key.checkDataConsistency());
        assertTrue(key.checkSum(sha1.toLowerCase()).checkDataConsistency());
        char[] longKey = new char[498];
        Arrays.fill(longKey, 'A');
        // Replacing the key with a 498-character one is expected to fail the check again.
        assertFalse(key.key(new String(longKey)).checkDataConsistency());
    }

    @Test
    public void applicationIdLengthCountsBytesRoundedUp() {
        // The length counts bytes of both parts together: 10 + 4 hex digits give 7, and a lone
        // 9-digit value rounds up to 5.
        assertEquals(7, new ApplicationId("A000000003", "1010", null, null, null, null, null, null, null, null, AppIdType.PAYWAVE, null).getAidLength());
        assertEquals(5, new ApplicationId("A00000000", null, null, null, null, null, null, null, null, null, AppIdType.PAYWAVE, null).getAidLength());
    }

    @Test
    public void languageCodesFallBackToEnglish() {
        assertEquals(LanguageAisino.russian, LanguageAisino.getByCode("ru"));
        assertEquals(LanguageAisino.turkmen, LanguageAisino.getByCode("tk"));
        assertEquals(LanguageAisino.english, LanguageAisino.getByCode("de"));
    }
}
