/*
 * Builds a reverse request from a TransactionDto and the caller's revert mode. It carries two
 * pairs of numbers: the day and transaction number the reversal itself takes, and the pair naming
 * the transaction being reversed. It also carries the card number and the auto-reversal flag.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Reverses the transaction named by the numbers "for reversal"; the reversal itself goes under the
 * terminal's current day and transaction number.
 */
public class ReversalTransactionRequest extends BaseSessionRequest {

    private final RevertMode revertMode;
    private final boolean autoReversal;
    private final Integer operationalDayNumber;
    private final Integer transactionNumber;
    private final Integer operationalDayNumberForReversal;
    private final Integer transactionNumberForReversal;
    private final String cardNumber;

    public ReversalTransactionRequest(RevertMode revertMode, TransactionDto dto) {
        super("reverseTransaction", dto.getLogin(), dto.getSession());
        this.revertMode = revertMode;
        // The flag is held as a primitive, so it is always true or false, while the Integer
        // numbers below may be null.
        autoReversal = dto.isAutoReversal();
        operationalDayNumber = dto.getOperationalDayNumber();
        transactionNumber = dto.getTransactionNumber();
        operationalDayNumberForReversal = dto.getOperationalDayNumberForReversal();
        transactionNumberForReversal = dto.getTransactionNumberForReversal();
        cardNumber = dto.getCardNumber();
    }
}
