/*
 * Static helpers that change a parameter map in place and return it. updateMapParameters merges
 * the non-null entries of a second map over the first. editMapParameters drops the PAN sequence
 * number when it carries no usable value.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

import com.example.dmitry.roamlib.external.enums.Parameter;

import java.util.Map;

public class UpdateObject {
    public static Map<Parameter, Object> updateMapParameters(Map<Parameter, Object> oldParams, Map<Parameter, Object> newParams) {
        if (oldParams != null && newParams != null && newParams.size() != 0) {
            for (Parameter key : newParams.keySet()) {
                // Null values in newParams are skipped, so they never erase an existing entry. A
                // null or empty newParams leaves oldParams unchanged.
                if (newParams.get(key) != null) {
                    oldParams.put(key, newParams.get(key));
                }
            }
        }
        return oldParams;
    }

    public static Map<Parameter, Object> editMapParameters(Map<Parameter, Object> oldParams) {

        if (oldParams != null && oldParams.size() > 0) {
            // The entry is removed when it is missing or null, equals "ff" in any case, or is
            // empty. For example, "FF" and "" are removed, while "01" is kept.
            if (oldParams.get(Parameter.PANSequenceNumber) == null || oldParams.get(Parameter.PANSequenceNumber).toString().toLowerCase().equals("ff") || oldParams.get(Parameter.PANSequenceNumber).toString().equals("")) {
                oldParams.remove(Parameter.PANSequenceNumber);
            }
        }
        return oldParams;
    }
}
