package ru.fenvavo.mpos.service.externalapplication.json.convertion;

import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.JsonManager;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppTransactionRequest;

/**
 * Picks the request model of an operation: a transaction's for one that runs a transaction, the
 * base one otherwise.
 */
public class CreateRequestDataFactoryMethod {

    public static CreateRequestDataStrategy create(ExtAppTypeOperation operation, String json, JsonManager jsonManager) {
        Class<? extends ExtAppBaseRequest> requestClass = TypeOperationExtended.fromOperation(operation) != null
                ? ExtAppTransactionRequest.class : ExtAppBaseRequest.class;
        return new CreateRequestDataStrategy(json, jsonManager, requestClass);
    }
}
