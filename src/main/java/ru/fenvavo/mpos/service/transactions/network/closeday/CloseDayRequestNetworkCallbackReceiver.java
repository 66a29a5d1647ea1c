/*
 * Handles the network answer to closing the day. On success it writes the new operational day and
 * transaction number into both counter holders of DynamicDataHolder, the working one and the
 * printer's, so both start the next day in step. Then, for every outcome, it wraps the result in
 * CloseDayOutputData for the session handler. Retry notices go straight through.
 */
package ru.fenvavo.mpos.service.transactions.network.closeday;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.CloseDayOutputData;

/**
 * On a closed day, moves the terminal's counters, and those printed on receipts, to the new day;
 * then hands the answer on.
 */
public class CloseDayRequestNetworkCallbackReceiver implements NetworkCallbackReceiver<CloseDayResponse> {

    private final SessionInternalHandler<CloseDayOutputData> internalHandler;
    private final DynamicDataHolder dynamicDataHolder;

    public CloseDayRequestNetworkCallbackReceiver(SessionInternalHandler<CloseDayOutputData> internalHandler,
                                                  DynamicDataHolder dynamicDataHolder) {
        this.internalHandler = internalHandler;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public void onResult(ResultType resultType, String description, String resultCode, CloseDayResponse response) {
        if (resultType == ResultType.SUCCESSFUL) {
            // The counters change before the handler runs, so the handler already sees the new
            // day. On success the response must be non-null, or this line throws.
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(response.getNewOperationalDay());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(response.getNewTransactionNumber());
            dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(response.getNewOperationalDay());
            dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(response.getNewTransactionNumber());
        }
        // Also reached on failure, in which case the counters are left as they were.
        internalHandler.onResult(new CloseDayOutputData(resultType, description, resultCode, response));
    }

    @Override
    public void onRepeat(int attempt) {
        internalHandler.onRepeat(attempt);
    }
}
