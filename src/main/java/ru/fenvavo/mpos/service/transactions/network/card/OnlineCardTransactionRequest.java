/*
 * Builds the online authorisation request from a TransactionDto alone, including the transaction
 * type, which the register request takes from its caller instead. Beside the day and transaction
 * numbers and the amount, it carries what the reader captured: card number, entry method, EMV TLV
 * or encrypted track 2, PIN block and verification type.
 */
package ru.fenvavo.mpos.service.transactions.network.card;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Asks the host to authorise the card transaction registered under the day and number, with what
 * the reader read: the card's EMV data (TLV) or its encrypted track, and the PIN block.
 */
public class OnlineCardTransactionRequest extends BaseSessionRequest {

    private final TransactionTypeConv transactionType;
    private final Integer operationalDayNumber;
    private final Integer transactionNumber;
    private final Long amount;
    private final String currency;
    private final String cardNumber;
    private final CardTransTypeConv cardMethod;
    /**
     * Both tlv and encryptedTrack2Data are copied as they are; nothing here chooses between them,
     * so whichever the dto left null stays null.
     */
    private final String tlv;
    private final String encryptedTrack2Data;
    private final String pinBlock;
    private final VerificationType verificationType;

    public OnlineCardTransactionRequest(TransactionDto dto) {
        super("onlineTransaction", dto.getLogin(), dto.getSession());
        transactionType = dto.getTransactionType();
        operationalDayNumber = dto.getOperationalDayNumber();
        transactionNumber = dto.getTransactionNumber();
        amount = dto.getTransactionAmount();
        // As in registration, only the currency's three-digit code is sent, and a missing currency
        // yields null.
        currency = dto.getTransactionCurrency() == null ? null : dto.getTransactionCurrency().getCurrency3DigitCode();
        cardNumber = dto.getCardNumber();
        cardMethod = dto.getCardMethod();
        tlv = dto.getTlv();
        encryptedTrack2Data = dto.getEncryptedTrack2Data();
        pinBlock = dto.getPinBlock();
        verificationType = dto.getVerificationType();
    }
}
