package ru.fenvavo.mpos.service.externalapplication.json.packaging.response;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;
import ru.fenvavo.mpos.service.externalapplication.json.object.response.ExtAppBaseResponse;

/**
 * Builds the answer an outside application gets for an operation; the result's own fields (a
 * transaction's amount, a day's operations) go with it.
 */
public class PackagingResponseFactoryMethod {

    public ExtAppBaseResponse build(ExtAppResponseDto extAppResponseDto, ExtAppTypeOperation extAppTypeOperation) {
        return new ExtAppBaseResponse(extAppTypeOperation, extAppResponseDto);
    }
}
