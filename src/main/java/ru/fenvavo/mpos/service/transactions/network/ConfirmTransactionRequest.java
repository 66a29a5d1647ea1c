/*
 * Builds the confirm request from a ConfirmDto: the login, session and the day and transaction
 * numbers come from its transaction part, and the receipt's email and phone come from its
 * confirmation part.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Confirms the transaction registered under the day and number, with where its receipt goes.
 */
public class ConfirmTransactionRequest extends BaseSessionRequest {

    private final Integer operationalDayNumber;
    private final Integer transactionNumber;
    private final String email;
    private final String phone;

    public ConfirmTransactionRequest(ConfirmDto confirmDto) {
        // Login and session are read straight from the transaction part, so getTransactionDto()
        // must not be null; the call to super has to come first, before the local dto is taken.
        super("confirmTransaction", confirmDto.getTransactionDto().getLogin(), confirmDto.getTransactionDto().getSession());
        TransactionDto dto = confirmDto.getTransactionDto();
        TransactionConfirmationDto user = confirmDto.getTransactionConfirmationDto();
        operationalDayNumber = dto.getOperationalDayNumber();
        transactionNumber = dto.getTransactionNumber();
        // Without a confirmation part, email and phone both stay null rather than failing.
        email = user == null ? null : user.getEmail();
        phone = user == null ? null : user.getPhone();
    }
}
