package ru.fenvavo.cardreaderlib.parser.tlv;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * Parses a TLV string into a map keyed by tag number.
 */
public class ParserTlvInMap {

    /**
     * An empty map for null or malformed TLV.
     */
    public Map<String, String> createMap(String tlv) {
        if (tlv == null) {
            return new HashMap<>();
        }
        try {
            return TagUtils.parseWithUniqueTags(tlv);
        } catch (ParseException e) {
            return new HashMap<>();
        }
    }
}
