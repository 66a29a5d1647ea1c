/*
 * Base for strategies that copy fields of a parsed external request into the shared
 * ExternalApplicationHolder; packData here transfers the token, mail, password and login.
 */
package ru.fenvavo.mpos.service.externalapplication.json.packaging.request;

import ru.fenvavo.mpos.service.data.ExternalApplicationHolder;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;

public abstract class PackagingRequestStrategy {

    protected ExternalApplicationHolder externalApplicationHolder;
    protected ExtAppBaseRequest extAppBaseRequest;

    public PackagingRequestStrategy(ExtAppBaseRequest extAppBaseRequest, ExternalApplicationHolder externalApplicationHolder) {
        this.extAppBaseRequest = extAppBaseRequest;
        this.externalApplicationHolder = externalApplicationHolder;
    }

    public void packData() {
        // If either is null, packing does nothing, which is what happens after a failed parse.
        // Values are copied as they are, so a null field in the request overwrites the earlier
        // holder value with null.
        if (extAppBaseRequest != null && externalApplicationHolder != null) {
            externalApplicationHolder.setToken(extAppBaseRequest.getToken());
            externalApplicationHolder.setMail(extAppBaseRequest.getMail());
            externalApplicationHolder.setPassword(extAppBaseRequest.getPassword());
            externalApplicationHolder.setLogin(extAppBaseRequest.getLogin());
        }
    }
}
