/*
 * Packing strategy for transaction operations. The parent first packs the common request data,
 * then this class copies the operation type and the request's transaction fields into the shared
 * external application holder. The operation type comes from the factory, not from the request.
 */
package ru.fenvavo.mpos.service.externalapplication.json.packaging.request;

import ru.fenvavo.mpos.service.data.ExternalApplicationHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppTransactionRequest;

/**
 * Keeps a transaction request and the transaction its operation runs.
 */
public class PackagingTransactionRequestStrategy extends PackagingRequestStrategy {

    private final TypeOperationExtended typeOperation;

    public PackagingTransactionRequestStrategy(ExtAppBaseRequest extAppBaseRequest, ExternalApplicationHolder externalApplicationHolder,
                                               TypeOperationExtended typeOperation) {
        super(extAppBaseRequest, externalApplicationHolder);
        this.typeOperation = typeOperation;
    }

    @Override
    public void packData() {
        super.packData();
        // A request that is not a transaction request, or a null holder, skips the copy entirely;
        // then only the parent's packing happens and no transaction setter on the holder is
        // called.
        if (extAppBaseRequest instanceof ExtAppTransactionRequest && externalApplicationHolder != null) {
            ExtAppTransactionRequest request = (ExtAppTransactionRequest) extAppBaseRequest;
            // Each value is passed on as it is, nulls included, so a request without goods hands
            // null to setGoodsList.
            externalApplicationHolder.setTypeOperation(typeOperation);
            externalApplicationHolder.setGoodsList(request.getGoods());
            externalApplicationHolder.setTransactionNumber(request.getTransactionNumber());
            externalApplicationHolder.setRgid(request.getRgid());
            externalApplicationHolder.setCardNumber(request.getCardNumber());
            externalApplicationHolder.setCardReaderType(request.getCardReaderType());
            externalApplicationHolder.setCardReaderNumer(request.getCardReaderNumber());
        }
    }
}
