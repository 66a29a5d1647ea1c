/*
 * Supplies Gson custom deserializers chosen by target class. ExtAppTypeOperation values are looked
 * up by their string code, and Boolean values read "1" or "true" as true. Any other class, and
 * every serializer request, yields null.
 */
package ru.fenvavo.mpos.service.externalapplication.json;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;

public class CustomMatcherJson {
    public JsonDeserializer matchDeserializer(Class type) {
        if (type.equals(ExtAppTypeOperation.class)) {
            return (JsonDeserializer<ExtAppTypeOperation>) (json, typeOfT, context) -> ExtAppTypeOperation.getByCode(json.getAsString());
        }
        if (type.equals(Boolean.class)) {
            return (JsonDeserializer<Boolean>) (json, typeOfT, context) -> {
                // A missing value, "0", "false" and any other text such as "TRUE" or "yes" all
                // give false, because the match is exact and case-sensitive.
                Boolean defaultValue = false;
                if (json == null) {
                    return defaultValue;
                } else if (json.getAsString().equals("0") || json.getAsString().equals("false")) {
                    return defaultValue;
                } else if (json.getAsString().equals("1") || json.getAsString().equals("true")) {
                    return true;
                } else {
                    return defaultValue;
                }
            };
        }
        return null;
    }

    public JsonSerializer matchSerializer(Class type) {
        return null;
    }
}
