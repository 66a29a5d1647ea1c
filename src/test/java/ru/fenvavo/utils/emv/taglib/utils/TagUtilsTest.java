/*
 * Checks TagUtils building and parsing TLV hex strings. Lengths under 128 bytes take one byte,
 * longer ones take an 81 prefix. An odd-length value gets a leading zero. EMV parses keep order
 * and repeats as a list but keep the last value per tag as a map, and drop tags that aren't EMV
 * tags. Truncated input raises ParseException.
 */
package ru.fenvavo.utils.emv.taglib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTagValue;
import ru.fenvavo.utils.emv.taglib.SimpleTag;

public class TagUtilsTest {

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }

    @Test
    public void buildsAndParsesShortAndLongLengths() throws ParseException {
        // 200 repetitions of "AB" make 200 bytes, above 127, so the length is written as 81
        // followed by C8 (200).
        String longValue = repeat("AB", 200);
        Map<String, String> tags = new LinkedHashMap<>();
        tags.put("5A", "4111111111111111");
        // Three hex digits are left-padded to "0ABC", two bytes, so the length is 02.
        tags.put("9F02", "ABC");
        tags.put("DF01", longValue);
        String tlv = TagUtils.buildTLV(tags);
        assertEquals("5A084111111111111111" + "9F02020ABC" + "DF0181C8" + longValue, tlv);

        Map<String, String> parsed = TagUtils.parseWithUniqueTags(tlv);
        assertEquals("4111111111111111", parsed.get("5A"));
        assertEquals("0ABC", parsed.get("9F02"));
        assertEquals(longValue, parsed.get("DF01"));
    }

    @Test
    public void emvTagsKeepOrderRepeatsAndDropUnknownTags() throws ParseException {
        // Four TLVs: 9F4E is dropped by the EMV parses, leaving 3 list entries, and 5A appears
        // twice.
        String tlv = "5A021234" + "9F4E01FF" + "5A025678" + "5F200441424344";
        List<EmvTagValue> list = TagUtils.parseWithNotUniqueEmvTags(tlv);
        assertEquals(3, list.size());
        assertEquals(BaseEmvTag.PAN, list.get(0).getKey());
        assertEquals("5678", list.get(1).getValue());
        assertEquals(BaseEmvTag.CardHolderName, list.get(2).getKey());

        // The map keeps the later 5A value "5678", so its size is 2: PAN and CardHolderName.
        Map<BaseEmvTag, String> unique = TagUtils.parseEmvWithUniqueEmvTags(tlv);
        assertEquals("5678", unique.get(BaseEmvTag.PAN));
        assertEquals(2, unique.size());
        assertEquals("5A021234", TagUtils.buildTLVFromEmvTags(list.subList(0, 1)));
        assertEquals("5F200141", TagUtils.buildTLV(Arrays.asList(new SimpleTag("5F20", "41"))));
        // A null map gives null, not an empty string.
        assertNull(TagUtils.buildTLV((Map<String, String>) null));
    }

    @Test
    public void malformedDataIsRefused() {
        // "5A0412" declares 4 bytes but holds 1. "5A" has a tag but no length. "9F" is only the
        // first byte of a two-byte tag. Each must throw.
        for (String bad : new String[]{"5A0412", "5A", "9F"}) {
            try {
                TagUtils.parseWithNotUniqueTags(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
        // A string longer than the width is cut to its first 2 characters rather than returned
        // whole.
        assertEquals("ab", TagUtils.lpad("abc", 2, '0'));
    }
}
