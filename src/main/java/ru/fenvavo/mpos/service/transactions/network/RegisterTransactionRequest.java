/*
 * Copies a transaction's registration data out of a TransactionDto into final fields. These are
 * the type and money instrument, the amount with its currency code, the current day and
 * transaction numbers, the original pair a refund points back to, the goods and the location. The
 * public constructor unwraps a RegisterTransactionDto and passes its instrument and transaction
 * part to the private one, which does the copying.
 */
package ru.fenvavo.mpos.service.transactions.network;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.RegisterTransactionDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Registers a transaction on the server under the terminal's day and transaction number; a
 * refund names the payment it returns.
 */
public class RegisterTransactionRequest extends BaseSessionRequest {

    private final TransactionTypeConv transactionType;
    private final TransactionMoneyInteractionType instrument;
    private final Long amount;
    private final String currency;
    private final Integer operationalDayNumber;
    private final Integer transactionNumber;
    private final Integer originalOperationalDayNumber;
    private final Integer originalTransactionNumber;
    private final List<GoodsData> goods;
    private final String geoLocation;

    /**
     * The transaction type comes from the caller, not from the dto. The dto's transaction part
     * must be non-null, because the private constructor reads login and session from it first.
     */
    public RegisterTransactionRequest(TransactionTypeConv transactionType, RegisterTransactionDto registerTransactionDto) {
        this(transactionType, registerTransactionDto.getMoneyInteractionType(), registerTransactionDto.getTransactionDto());
    }

    private RegisterTransactionRequest(TransactionTypeConv transactionType, TransactionMoneyInteractionType instrument,
                                       TransactionDto dto) {
        super("registerTransaction", dto.getLogin(), dto.getSession());
        this.transactionType = transactionType;
        this.instrument = instrument;
        amount = dto.getTransactionAmount();
        // Only the currency's three-digit code is kept; a dto with no currency gives a null code
        // instead of a NullPointerException.
        currency = dto.getTransactionCurrency() == null ? null : dto.getTransactionCurrency().getCurrency3DigitCode();
        operationalDayNumber = dto.getOperationalDayNumber();
        transactionNumber = dto.getTransactionNumber();
        // The original pair is copied as given whatever the type, so for a plain payment it holds
        // whatever the dto left there.
        originalOperationalDayNumber = dto.getOriginalOperationalDayNumber();
        originalTransactionNumber = dto.getOriginalTransactionNumber();
        goods = dto.getGoodsData();
        geoLocation = dto.getGeoLocation();
    }
}
