/*
 * Checks shared utility rules: AllReaderError lookups, public key validation, track and length
 * helpers, the SpecificationStart predicate chain and ElvisChain null propagation.
 */
package ru.fenvavo.cardreaderlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.util.compare.SpecificationStart;
import ru.fenvavo.cardreaderlib.util.validator.PublicKeyValidator;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private enum State { A, B, C }

    @Test
    public void allReaderErrorLooksUpByCodeAndDescription() {
        // The lookups are instance methods, so any constant serves as receiver; a null or unknown
        // code and an empty description each give UNKNOWN.
        AllReaderError any = AllReaderError.UNKNOWN;
        assertEquals(AllReaderError.CHIP_ACCESS, any.getCommonEnumByCode("7"));
        assertEquals(AllReaderError.UNKNOWN, any.getCommonEnumByCode(null));
        assertEquals(AllReaderError.UNKNOWN, any.getCommonEnumByCode("500"));
        assertEquals(AllReaderError.TIME_OUT.getDescription(), any.getDescriptionByCode("11"));
        assertEquals(AllReaderError.EMV_PIN_CANCEL, any.getCommonEnumByDescription("Ошибка : Операция отменена оператором\n"));
        assertEquals(AllReaderError.UNKNOWN, any.getCommonEnumByDescription(""));
        assertEquals(AllReaderError.TPK_ACCESS.getDescription(), AllReaderError.TPK_ACCESS.getFinalDescriptionError());
        // Enum constants are shared by the whole test run, so the descriptions set here are reset
        // in finally; left set, they would change getFinalDescriptionError for later tests. With
        // both set, the host text is expected.
        try {
            AllReaderError.UNKNOWN.setOtherErrorReaderDescription("other");
            assertEquals("other", AllReaderError.UNKNOWN.getFinalDescriptionError());
            AllReaderError.UNKNOWN.setHostReaderErrorDescription("host");
            assertEquals("host", AllReaderError.UNKNOWN.getFinalDescriptionError());
        } finally {
            AllReaderError.UNKNOWN.setOtherErrorReaderDescription(null);
            AllReaderError.UNKNOWN.setHostReaderErrorDescription(null);
        }
    }

    @Test
    public void publicKeyValidatorChecksPresenceLengthsAndEvenness() {
        PublicKeyValidator validator = new PublicKeyValidator();
        // The valid key has a 10-hex RID, an index, and an even-length modulus and exponent. Each
        // failing case changes one field: a 9-hex RID, a null index, a 7-character modulus, or a
        // 7-character exponent.
        assertTrue(validator.validate(new PublicKey("A000000003", "92", "AB12CD34", "03")));
        assertFalse(validator.validate(null));
        assertFalse(validator.validate(new PublicKey("A00000003", "92", "AB12CD34", "03")));
        assertFalse(validator.validate(new PublicKey("A000000003", null, "AB12CD34", "03")));
        assertFalse(validator.validate(new PublicKey("A000000003", "92", "AB12CD3", "03")));
        assertFalse(validator.validate(new PublicKey("A000000003", "92", "AB12CD34", "0100010")));
    }

    @Test
    public void trackCorrectorAndEvenLengthRules() {
        // The 18-character track loses its leading AA to leave 16 characters, a 16-character track
        // is returned as is, and null stays null; isEven counts null as even.
        assertEquals("0011223344556677", TrackCorrector.correctEncryptedTrack("AA0011223344556677"));
        assertEquals("0011223344556677", TrackCorrector.correctEncryptedTrack("0011223344556677"));
        assertNull(TrackCorrector.correctEncryptedTrack(null));
        assertTrue(EvenStringLengthUtil.isEven(null));
        assertTrue(EvenStringLengthUtil.isEven("AB"));
        assertFalse(EvenStringLengthUtil.isEven("ABC"));
    }

    @Test
    public void specificationChainsLeftToRight() {
        // The boolean negates the first state, so (false, A) reads as "is A" and (true, A) as "is
        // not A". Each later call joins one more state, evaluated left to right.
        SpecificationStart<State> isAOrB = new SpecificationStart<State>(false, State.A) {}.or(State.B);
        assertTrue(isAOrB.result(State.B));
        assertFalse(isAOrB.result(State.C));
        SpecificationStart<State> neitherANorB = new SpecificationStart<State>(true, State.A) {}.andNo(State.B);
        assertTrue(neitherANorB.result(State.C));
        assertFalse(neitherANorB.result(State.B));
        SpecificationStart<State> aOrNotB = new SpecificationStart<State>(false, State.A) {}.orNo(State.B);
        assertTrue(aOrNotB.result(State.C));
        // No single state is both A and B, so the and chain gives false here.
        assertFalse(new SpecificationStart<State>(false, State.A) {}.and(State.B).result(State.A));
    }

    @Test
    public void elvisChainStopsAtTheFirstNull() {
        // next maps the value. Once a step yields null, later steps are skipped, nextWithDefault
        // included, so the default y is not used. A default replaces only a null returned from a
        // non-null input.
        assertEquals(Integer.valueOf(3), ElvisChain.startElvisChain("abc").next(String::length).get());
        assertNull(ElvisChain.startElvisChain("abc").next(s -> (String) null).nextWithDefault(s -> s, "y").get());
        assertEquals("d", ElvisChain.startElvisChain("abc").nextWithDefault(s -> (String) null, "d").get());
    }
}
