/*
 * Holds one Gson built by init and hands out inner Serializer and Deserializer objects that read
 * the gson field each time they are called, so they use the instance from the latest init. Before
 * init, serialize fails with a SerializationException that wraps the null dereference, while
 * deserialize throws NullPointerException.
 */
package ru.fenvavo.mpos.service.externalapplication.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.network.serialization.DeserializationException;
import ru.fenvavo.mpos.service.network.serialization.SerializationException;

/**
 * JSON of the exchange with outside applications: operation codes and lenient flags are read by
 * {@link CustomMatcherJson}'s adapters. {@link #init()} must run before use.
 */
public class JsonManager {

    private Gson gson;

    public void init() {
        CustomMatcherJson matcher = new CustomMatcherJson();
        // Adapters are registered only for ExtAppTypeOperation and the boxed Boolean, so primitive
        // boolean fields and every other type keep Gson's default mapping.
        gson = new GsonBuilder()
                .registerTypeAdapter(ExtAppTypeOperation.class, matcher.matchDeserializer(ExtAppTypeOperation.class))
                .registerTypeAdapter(Boolean.class, matcher.matchDeserializer(Boolean.class))
                .create();
    }

    public Serializer getSerializer() {
        return new Serializer();
    }

    public Deserializer getDeserializer() {
        return new Deserializer();
    }

    public class Serializer {

        public String serialize(Object object) throws SerializationException {
            try {
                // Any runtime failure inside Gson is wrapped, so callers only handle one checked
                // exception type.
                return gson.toJson(object);
            } catch (RuntimeException e) {
                throw new SerializationException(e.getMessage(), e);
            }
        }
    }

    public class Deserializer {

        /**
         * @throws DeserializationException for text that is not a JSON object of the class
         */
        public <T> T deserialize(String json, Class<T> type) throws DeserializationException {
            T object;
            try {
                object = gson.fromJson(json, type);
            } catch (JsonParseException e) {
                throw new DeserializationException(e.getMessage(), e);
            }
            // Gson returns null for null, empty or whitespace-only input and for the JSON literal
            // null; turning that into an exception means callers never receive null.
            if (object == null) {
                throw new DeserializationException("Empty request", null);
            }
            return object;
        }
    }
}
