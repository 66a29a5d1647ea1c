/*
 * Feeds each reader family's raw card output into its CardData parser and checks the fields read
 * back. CardDataAisino gets a tag map, and CardDataSoftPay gets an EMV-tag map with a
 * VerificationType. CardDataWangPos gets a TLV string, and CardDataRoamImpl gets a Parameter map.
 * Each test builds the input, calls createWithObject once, then reads the getters, so the getters
 * rely on that call having run first.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.dmitry.roamlib.external.enums.CardType;
import com.example.dmitry.roamlib.external.enums.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.ContactlessMode;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.aisino.CardDataMapAisino;
import ru.fenvavo.cardreaderlib.readers.softpay.CardDataMapSoftPay;
import ru.fenvavo.cardreaderlib.readers.wangpos.TransactionCardData;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

@RunWith(RobolectricTestRunner.class)
public class CardDataParsersTest {

    @Test
    public void aisinoChipReadGivesCardFieldsAndPinFromCvmResults() {
        Map<String, String> tags = new HashMap<>();
        tags.put("5A", "4276550012345678");
        // 5F20 and 50 hold hex-coded text; the holder and label assertions below expect it decoded
        // to characters.
        tags.put("5F20", "4956414E4F56");
        tags.put("5F24", "271231");
        tags.put("4F", "A0000000031010");
        tags.put("50", "56495341");
        tags.put("9F33", "E0F8C8");
        // 9F34 holds the EMV CVM results, and its first byte 42 carries method 02, enciphered PIN
        // online, so PIN entered is expected and signature is not.
        tags.put("9F34", "420300");
        CardDataAisino cardData = new CardDataAisino();
        cardData.createWithObject(new CardDataMapAisino(tags, CardTransType.CONTACT_EMV, "FFFF01", "1234ABCD1234ABCD", "00112233445566778899", null, null));

        assertEquals("4276550012345678", cardData.getCardNumber());
        assertEquals("00112233445566778899", cardData.getEncryptData());
        // Track length is the length of the encrypted data string as text: 20 hex characters give
        // "20".
        assertEquals("20", cardData.getTrackLen());
        assertEquals("5678", cardData.getLast4DigitsCardNumber());
        assertEquals("IVANOV", cardData.getCardHolder());
        assertEquals("271231", cardData.getCardExpireDate());
        assertEquals("A0000000031010", cardData.getApplicationID());
        assertEquals("VISA", cardData.getApplicationLabel());
        assertEquals(CardFormatType.VISA, cardData.getCardFormat());
        assertEquals("1234ABCD1234ABCD", cardData.getPinData());
        assertTrue(cardData.getPinEntered());
        assertFalse(cardData.getSignature());
    }

    @Test
    public void softPayFlagsComeFromTheVerificationTypeAndZeroPinBlockIsDropped() {
        Map<BaseEmvTag, String> map = new HashMap<>();
        // The trailing F is nibble padding, so getCardNumber is expected to return the 16 digits
        // without it, and the 5413 prefix to map to CardFormatType.MASTERCARD.
        map.put(BaseEmvTag.PAN, "5413330012345678F");
        map.put(BaseEmvTag.EncryptedTrack2Data, "0011223344556677");
        CardDataSoftPay cardData = new CardDataSoftPay();
        // The PIN and signature flags follow the passed VerificationType.SIGN rather than the
        // tags, and the all-zero PIN block comes back as null PIN data.
        cardData.createWithObject(new CardDataMapSoftPay(map, CardTransType.CONTACTLESS_EMV, null, "KSN1", "0000000000000000",
                VerificationType.SIGN, "MAC1", null));

        assertEquals("5413330012345678", cardData.getCardNumber());
        assertEquals(CardFormatType.MASTERCARD, cardData.getCardFormat());
        assertNull(cardData.getPinData());
        assertFalse(cardData.getPinEntered());
        assertTrue(cardData.getSignature());
        // The encrypted track is 16 hex characters, so track length is "16".
        assertEquals("16", cardData.getTrackLen());
        assertEquals("MAC1", cardData.getMacData());
    }

    @Test
    public void wangPosChipReadIsParsedFromItsTlv() {
        CardDataWangPos cardData = new CardDataWangPos();
        // The TLV reads as 5A length 08 (the 16-digit PAN), then 5F24 length 03 (expiry 271231),
        // then 9F33 length 03 (capabilities E0F8C8); each length counts bytes of two hex
        // characters.
        cardData.createWithObject(new TransactionCardData(CardTransType.CONTACT_EMV, null,
                "5A0822004567890123455F24032712319F3303E0F8C8", "KSN2", "AB12", false, null));

        assertEquals("2200456789012345", cardData.getCardNumber());
        // The 2200 PAN prefix is expected to map to CardFormatType.MIR.
        assertEquals(CardFormatType.MIR, cardData.getCardFormat());
        assertEquals("271231", cardData.getCardExpireDate());
        assertEquals("E0F8C8", cardData.getTerminalCapabilities());
        assertTrue(cardData.getPinEntered());
    }

    @Test
    public void roamContactlessMagStripeReadBecomesTrackWithCorrectedTrackAndDiscretionaryData() {
        Map<Parameter, Object> map = new HashMap<>();
        map.put(Parameter.PAN, "5413330089020011FFFF");
        map.put(Parameter.CardType, CardType.ContactlessEMV);
        // The PAN carries FFFF padding, and the encrypted track has a leading AA byte that
        // correction strips, going from 18 to 16 characters and so giving track length "16". After
        // the D separator, Track 2 holds expiry 2512, service code 201 and discretionary data
        // 0123456789.
        map.put(Parameter.ContactlessInformationOut, "0100");
        map.put(Parameter.EncryptedTrack, "AA0011223344556677");
        map.put(Parameter.Track2DataMasterCard, "5413330089020011D25122010123456789");
        CardDataRoamImpl cardData = new CardDataRoamImpl(ContactlessMode.DEFAULT);
        cardData.createWithObject(map);

        assertEquals("5413330089020011", cardData.getCardNumber());
        // A ContactlessEMV card type with these inputs is expected to be reported as
        // CONTACTLESS_TRACK, a contactless magnetic-stripe read.
        assertEquals(CardTransType.CONTACTLESS_TRACK, cardData.getCardType());
        assertEquals("0011223344556677", cardData.getEncryptData());
        assertEquals("16", cardData.getTrackLen());
        assertEquals("0123456789", cardData.getDiscretionaryData());
        assertFalse(cardData.getPinEntered());
        assertFalse(cardData.getSignature());
    }
}
