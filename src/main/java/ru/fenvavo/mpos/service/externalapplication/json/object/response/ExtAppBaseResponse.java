/*
 * Pairs the operation an outside application asked for with the result it gets. Both fields are
 * final and set once by the constructor, and the class offers no getter for either.
 */
package ru.fenvavo.mpos.service.externalapplication.json.object.response;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;

/**
 * The answer an outside application gets: the operation and its result.
 */
public class ExtAppBaseResponse {

    private final ExtAppTypeOperation operation;
    private final ExtAppResponseDto result;

    public ExtAppBaseResponse(ExtAppTypeOperation operation, ExtAppResponseDto result) {
        this.operation = operation;
        this.result = result;
    }
}
