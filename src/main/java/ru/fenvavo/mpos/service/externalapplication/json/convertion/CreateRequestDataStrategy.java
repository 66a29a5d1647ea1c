/*
 * Holds the request text, the JSON manager and the model class chosen by
 * CreateRequestDataFactoryMethod, and parses only when fillingData is called, so a parse error
 * surfaces there rather than at construction.
 */
package ru.fenvavo.mpos.service.externalapplication.json.convertion;

import ru.fenvavo.mpos.service.externalapplication.json.JsonManager;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;
import ru.fenvavo.mpos.service.network.serialization.DeserializationException;

/**
 * Reads an outside application's request into the model of its operation.
 */
public class CreateRequestDataStrategy {

    private final String json;
    private final JsonManager jsonManager;
    private final Class<? extends ExtAppBaseRequest> requestClass;

    public CreateRequestDataStrategy(String json, JsonManager jsonManager, Class<? extends ExtAppBaseRequest> requestClass) {
        this.json = json;
        this.jsonManager = jsonManager;
        this.requestClass = requestClass;
    }

    public ExtAppBaseRequest fillingData() throws DeserializationException {
        // The result has the runtime type of requestClass but is typed as the base model, so
        // reaching a transaction request's own fields needs a cast.
        return jsonManager.getDeserializer().deserialize(json, requestClass);
    }
}
