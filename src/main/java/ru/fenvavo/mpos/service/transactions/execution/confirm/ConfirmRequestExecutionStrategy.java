package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

/**
 * Confirms a registered transaction on the server with the user's information; the outcome goes
 * to the handler.
 *
 * @param <H> the transaction's internal handler
 * @param <D> the data the confirm request is built from
 */
public interface ConfirmRequestExecutionStrategy<H extends TransactionInternalHandler, D extends DataTransferObject> {

    /**
     * @param transactionConfirmationDto null repeats the confirm with the information given last
     */
    void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto, H handler);
}
