/*
 * Packing strategy for requests that carry only the common fields: it adds nothing to the parent
 * strategy and passes the request and holder straight to it.
 */
package ru.fenvavo.mpos.service.externalapplication.json.packaging.request;

import ru.fenvavo.mpos.service.data.ExternalApplicationHolder;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;

/**
 * Keeps what every request carries.
 */
public class PackagingBaseRequestStrategy extends PackagingRequestStrategy {

    public PackagingBaseRequestStrategy(ExtAppBaseRequest extAppBaseRequest, ExternalApplicationHolder externalApplicationHolder) {
        super(extAppBaseRequest, externalApplicationHolder);
    }
}
