package ru.fenvavo.mpos.service.transactions.network.card;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.network.ConfirmTransactionRequest;

/**
 * Confirms a card transaction: besides the numbers and where the receipt goes, the masked card,
 * the host's authorisation code and the card's final EMV data.
 */
public class CardConfirmTransactionRequest extends ConfirmTransactionRequest {

    private final String maskedPan;
    private final String authorizationCode;
    private final String tlv;

    public CardConfirmTransactionRequest(ConfirmDto confirmDto, TransactionData transactionData) {
        super(confirmDto);
        maskedPan = transactionData.getCardNumber();
        authorizationCode = transactionData.getAuthorizationCode();
        tlv = confirmDto.getTransactionDto().getTlv();
    }
}
