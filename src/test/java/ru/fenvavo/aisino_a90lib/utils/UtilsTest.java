/*
 * Covers small utilities: string padding and alignment, lazy singleton creation, a chain that
 * stops at null, TLV parsing and the placeholder formatter. Each test feeds fixed inputs and
 * checks exact outputs, including the edge cases.
 */
package ru.fenvavo.aisino_a90lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.aisino_a90lib.utils.formatter.CustomStringFormatter;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stringUtilsPadCutAndComplete() {
        // fillString pads on the left up to the length. When the input is longer it keeps the
        // first characters, so "12345" at length 4 gives "1234".
        assertEquals("0643", StringUtils.fillString("643", '0', 4, true));
        assertEquals("1234", StringUtils.fillString("12345", '0', 4, true));
        // ALIGNMENT_RIGHT puts the filler after the text and ALIGNMENT_LEFT puts it before.
        assertEquals("ab**", StringUtils.completeString(StringUtils.ALIGNMENT_RIGHT, "ab", 4, '*'));
        assertEquals("**ab", StringUtils.completeString(StringUtils.ALIGNMENT_LEFT, "ab", 4, '*'));
        // A message shorter than the width comes back unchanged as the first line.
        assertEquals("Welcome", StringUtils.showLongMessage(2, "Welcome", 20).get(0));
    }

    @Test
    public void refactorUtilsBuildsSingletonOnceAndElvisStopsAtNull() {
        AtomicInteger built = new AtomicInteger();
        Object[] holder = new Object[1];
        for (int i = 0; i < 3; i++) {
            // The first argument reads the current value and the second creates it. Creation runs
            // only while the reader gives null, so three calls build once.
            RefactorUtils.getAsSingleton(() -> holder[0], () -> holder[0] = built.incrementAndGet());
        }
        assertEquals(1, built.get());
        // A null start makes get return null without calling String::length; a non-null start
        // applies it, so "abc" gives 3.
        assertNull(RefactorUtils.startElvisChain((String) null).next(String::length).get());
        assertEquals(Integer.valueOf(3), RefactorUtils.startElvisChain("abc").next(String::length).get());
    }

    @Test
    public void tlvParserReadsLittleEndianLength() {
        TlvParser parser = new TlvParser();
        // The input is a two-byte tag 9F02, a length of 03 00 read little-endian as 3, then three
        // value bytes. parse is given 2 and 2 as the tag and length sizes, so the index ends at 2
        // + 2 + 3 = 7.
        parser.init(new byte[]{(byte) 0x9F, 0x02, 0x03, 0x00, 0x0A, 0x0B, 0x0C});
        byte[] tag = new byte[2];
        byte[] value = new byte[3];
        parser.parse(2, 2, tag, value);
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x02}, tag);
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C}, value);
        assertEquals(7, parser.getIndex());
    }

    @Test
    public void customStringFormatterReplacesFirstPlaceholderOrAppends() {
        CustomStringFormatter formatter = new CustomStringFormatter();
        // Only the first %s is replaced. With no placeholder the argument is appended after a
        // space, and a null pattern yields the argument alone.
        assertEquals("aXb%s", formatter.format("a%sb%s", "X"));
        assertEquals("Sum 10", formatter.format("Sum", "10"));
        assertEquals("10", formatter.format(null, "10"));
    }
}
