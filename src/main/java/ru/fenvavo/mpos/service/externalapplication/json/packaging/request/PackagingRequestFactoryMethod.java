/*
 * Chooses the packing strategy for an incoming request from its operation. An operation that maps
 * to an extended operation type gets the transaction strategy, which also copies transaction
 * fields into the holder; any other operation gets the base strategy.
 */
package ru.fenvavo.mpos.service.externalapplication.json.packaging.request;

import ru.fenvavo.mpos.service.data.ExternalApplicationHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;

/**
 * Picks how a request is kept; never null, and a request that could not be read keeps nothing.
 */
public class PackagingRequestFactoryMethod {

    public static PackagingRequestStrategy create(ExtAppTypeOperation operation, ExtAppBaseRequest extAppBaseRequest,
                                                  ExternalApplicationHolder externalApplicationHolder) {
        TypeOperationExtended typeOperation = TypeOperationExtended.fromOperation(operation);
        // A null mapping sends the request down the base path; both branches build a new object,
        // so the result is never null.
        if (typeOperation != null) {
            return new PackagingTransactionRequestStrategy(extAppBaseRequest, externalApplicationHolder, typeOperation);
        }
        return new PackagingBaseRequestStrategy(extAppBaseRequest, externalApplicationHolder);
    }
}
