/*
 * Encodes and decodes BER-TLV data held as hex strings, as used for EMV tags. The builders adapt
 * lists, maps and EMV tag collections through a SimpleTagProvider to the iterator-based buildTLV,
 * which joins the buildTLVForTag output of each element. Parsing runs through parseTags, which
 * reads a tag, then a length, then the value, and passes each SimpleTag to an ElementAppender that
 * fills a list or a map. The EMV variants then look up each tag number with
 * BaseEmvTag.getByTagNumber and drop the ones it does not know. Every position counts hex
 * characters, two per byte, and no state is kept between calls.
 */
package ru.fenvavo.utils.emv.taglib.utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTagValue;
import ru.fenvavo.utils.emv.taglib.SimpleTag;
import ru.fenvavo.utils.emv.taglib.SimpleTagProvider;

public class TagUtils {

    public static String buildTLV(List<SimpleTag> list) {
        if (list == null) {
            return null;
        }
        return buildTLV(list.iterator(), new SimpleTagProvider<SimpleTag>() {
            @Override
            public SimpleTag provide(SimpleTag element) {
                return new SimpleTag(element.getKey(), element.getValue());
            }
        });
    }

    public static String buildTLV(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return buildTLV(map.entrySet().iterator(), new SimpleTagProvider<Map.Entry<String, String>>() {
            @Override
            public SimpleTag provide(Map.Entry<String, String> element) {
                return new SimpleTag(element.getKey(), element.getValue());
            }
        });
    }

    public static String buildTLVFromEmvTags(List<EmvTagValue> list) {
        if (list == null) {
            return null;
        }
        return buildTLV(list.iterator(), new SimpleTagProvider<EmvTagValue>() {
            @Override
            public SimpleTag provide(EmvTagValue element) {
                return new SimpleTag(element.getKey().getTagNumber(), element.getValue());
            }
        });
    }

    public static String buildTLVFromEmvTags(Map<BaseEmvTag, String> map) {
        if (map == null) {
            return null;
        }
        return buildTLV(map.entrySet().iterator(), new SimpleTagProvider<Map.Entry<BaseEmvTag, String>>() {
            @Override
            public SimpleTag provide(Map.Entry<BaseEmvTag, String> element) {
                return new SimpleTag(element.getKey().getTagNumber(), element.getValue());
            }
        });
    }

    /**
     * An empty iterator gives null rather than an empty string, so an empty list or map also
     * yields null; the provider is called twice for each element, once for the key and once for
     * the value.
     */
    public static <Element> String buildTLV(Iterator<Element> elementIterator, SimpleTagProvider<Element> tagProvider) {
        if (elementIterator == null || !elementIterator.hasNext()) {
            return null;
        }
        StringBuilder resultBuilder = new StringBuilder();
        while (elementIterator.hasNext()) {
            Element element = elementIterator.next();
            resultBuilder.append(buildTLVForTag(tagProvider.provide(element).getKey(), tagProvider.provide(element).getValue()));
        }
        return resultBuilder.toString();
    }

    /**
     * Example: tag "9F02" with value "ABC" is padded to "0ABC", which is 2 bytes, giving
     * "9F02020ABC". Lengths up to 127 bytes use the single-byte short form written in lowercase
     * hex; longer values use 0x80 plus the count of length bytes, followed by those bytes in
     * uppercase.
     */
    public static String buildTLVForTag(String tag, String value) {
        StringBuilder tlvBuilder = new StringBuilder();
        if (value.length() % 2 != 0) {
            value = "0" + value;
        }
        long length = value.length() / 2;
        if (length < 0x80) {
            tlvBuilder.append(tag);
            tlvBuilder.append(lpad(Long.toHexString(length), 2, '0'));
            tlvBuilder.append(value);
        } else {
            String lengthStr = LongUtils.longHexZeroPad(length);
            // The number of length bytes is half the width of the padded hex length string, and it
            // is added to 0x80 to form the first length byte.
            int additionalBytesCount = lengthStr.length() / 2;
            int additionalBytesCountWithFlags = 0x80 + additionalBytesCount;
            tlvBuilder.append(tag);
            tlvBuilder.append(Long.toHexString(additionalBytesCountWithFlags));
            tlvBuilder.append(lengthStr.toUpperCase());
            tlvBuilder.append(value);
        }
        return tlvBuilder.toString();
    }

    /**
     * A string longer than the target length is cut down to its first length characters instead of
     * being padded.
     */
    public static String lpad(String str, int length, char padChar) {
        if (length < 0) {
            throw new IllegalArgumentException("Length can't be negative");
        }
        if ((length - str.length()) < 0) {
            return str.substring(0, length);
        }
        return StringUtils.repeat(padChar, length - str.length()).concat(str);
    }

    /**
     * Repeated tags keep the last value, since the map is filled in order, and tag numbers unknown
     * to BaseEmvTag are skipped.
     */
    public static Map<BaseEmvTag, String> parseEmvWithUniqueEmvTags(String data) throws ParseException {
        if (data == null) {
            return null;
        }
        Map<BaseEmvTag, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : parseWithUniqueTags(data).entrySet()) {
            BaseEmvTag tag = BaseEmvTag.getByTagNumber(entry.getKey());
            if (tag != null) {
                result.put(tag, entry.getValue());
            }
        }
        return result;
    }

    public static List<EmvTagValue> parseWithNotUniqueEmvTags(String data) throws ParseException {
        if (data == null) {
            return null;
        }
        List<EmvTagValue> result = new ArrayList<>();
        for (SimpleTag simpleTag : parseWithNotUniqueTags(data)) {
            BaseEmvTag tag = BaseEmvTag.getByTagNumber(simpleTag.getKey());
            if (tag != null) {
                result.add(new EmvTagValue(tag, simpleTag.getValue()));
            }
        }
        return result;
    }

    private static void parseTags(String data, ElementAppender<SimpleTag> appender) throws ParseException {
        if (data == null) {
            return;
        }
        int position = 0;
        try {
            // The loop stops once fewer than two characters remain, so a single trailing character
            // is ignored rather than rejected.
            while (position < data.length() - 1) {
                PositionUpdateValue<String> tagUpdateValue = getTagEdge(position, data);
                PositionUpdateValue<Integer> lengthUpdateValue = getTagValueLength(tagUpdateValue.getNewPosition(), data);
                position = lengthUpdateValue.getNewPosition() + lengthUpdateValue.getValue();
                String rawValue = data.substring(lengthUpdateValue.getNewPosition(), position);
                appender.append(new SimpleTag(tagUpdateValue.getValue(), rawValue));
            }
        } catch (Exception e) {
            throw new ParseException(e.getMessage(), position);
        }
    }

    public static List<SimpleTag> parseWithNotUniqueTags(String data) throws ParseException {
        if (data == null) {
            return null;
        }
        final List<SimpleTag> result = new ArrayList<>();
        parseTags(data, new ElementAppender<SimpleTag>() {
            @Override
            public void append(SimpleTag element) {
                result.add(element);
            }
        });
        return result;
    }

    public static Map<String, String> parseWithUniqueTags(String data) throws ParseException {
        if (data == null) {
            return null;
        }
        final Map<String, String> result = new HashMap<>();
        parseTags(data, new ElementAppender<SimpleTag>() {
            @Override
            public void append(SimpleTag element) {
                if (element != null) {
                    result.put(element.getKey(), element.getValue());
                }
            }
        });
        return result;
    }

    /**
     * The length is returned in hex characters, not bytes. In short form, "05" gives 10
     * characters. In long form, "8196" has one length byte, 0x96, so it gives 150 bytes, which is
     * 300 characters, and the position moves past all the length bytes.
     */
    private static PositionUpdateValue<Integer> getTagValueLength(int position, String data) throws ParseException {
        byte lengthFirstByte = readByte(position, data);
        if ((lengthFirstByte & 0x80) == 0) {
            return new PositionUpdateValue<>(2 * IntegerUtils.byteToInt(lengthFirstByte), position + 2); // return cause of first bit is 0
        }
        int bytesCountForLength = IntegerUtils.byteToInt(lengthFirstByte) - 0x80;
        int newPosition = position + 2 + 2 * bytesCountForLength;
        String hexLengthValue = data.substring(position + 2, newPosition);
        int valueLength = Integer.parseInt(hexLengthValue, 16) * 2;
        return new PositionUpdateValue<>(valueLength, newPosition);
    }

    /**
     * Low five bits all set mark a multi-byte tag, whose later bytes continue while their high bit
     * is set. For example, in "9F02", 0x9F & 0x1F equals 0x1F and 0x02 has no high bit, so the tag
     * is "9F02"; in "5A", 0x5A & 0x1F is 0x1A, so the tag is a single byte.
     */
    private static PositionUpdateValue<String> getTagEdge(int position, String data) throws ParseException {
        byte tagFirstByte = readByte(position, data);
        int newPosition = position + 2;
        if ((tagFirstByte & 0x1F) != 0x1F) { // single byte tag
            return new PositionUpdateValue<>(data.substring(position, newPosition), newPosition);
        }
        byte tagOtherBytes;
        do {
            tagOtherBytes = readByte(newPosition, data);
            newPosition += 2;
        } while ((tagOtherBytes & 0x80) != 0); // high bit is 0 -> no more bytes
        return new PositionUpdateValue<>(data.substring(position, newPosition), newPosition);
    }

    /**
     * Reads the two hex characters at position. Nothing left gives "Wrong data format" and one
     * character left gives the odd-length error; non-hex characters raise NumberFormatException,
     * which parseTags turns into a ParseException.
     */
    private static byte readByte(int position, String data) throws ParseException {
        if (data.length() < position + 1) {
            throw new ParseException("Wrong data format", position);
        }
        if (data.length() < position + 2) {
            throw new ParseException("Hex value can't be odd", position);
        }
        return (byte) Integer.parseInt(data.substring(position, position + 2), 16);
    }

    /**
     * Callback that lets the same parseTags walk fill either a list or a map.
     */
    interface ElementAppender<Element> {
        void append(Element element);
    }

    /**
     * Pairs a parsed result with the index just after the characters it used, so the next read
     * starts there.
     */
    private static class PositionUpdateValue<Value> {
        private int newPosition;
        private final Value value;

        public PositionUpdateValue(Value value, int newPosition) {
            this.value = value;
            this.newPosition = newPosition;
        }

        public Value getValue() {
            return value;
        }

        public int getNewPosition() {
            return newPosition;
        }
    }
}
