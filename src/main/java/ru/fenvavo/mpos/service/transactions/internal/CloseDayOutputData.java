package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayResponse;

/**
 * The server's answer to closing the day; the response is null when there was none.
 */
public class CloseDayOutputData extends OutputData<CloseDayResponse> {

    public CloseDayOutputData(ResultType resultType, String description, String resultCode, CloseDayResponse response) {
        super(resultType, description, resultCode, response);
    }
}
