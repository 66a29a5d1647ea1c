package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The state of the transaction's card reader; a failure's description is "unable to connect" or
 * "disconnected".
 */
public class GetCardReaderForTransactionResult extends Result {

    public static final String UNABLE_TO_CONNECT = "unable to connect";
    public static final String DISCONNECTED = "disconnected";

    public GetCardReaderForTransactionResult(ResultType resultType, String description) {
        super(resultType, description, null);
    }
}
