/*
 * Builds a new Transaction from a Trn by parsing the text date and copying the remaining fields
 * one to one. A date that fails to parse does not stop the conversion.
 */
package ru.fenvavo.mpos.service.internal.impl.handling.conversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.transactions.data.Trn;

/**
 * Turns a structured record of a closed day into a batch operation.
 */
public class TrnToTransactionConverter implements Converter<Trn, Transaction> {

    /**
     * Two-digit day, month and year, followed by 24-hour time with seconds.
     */
    private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yy HH:mm:ss";

    /**
     * A missing or unreadable date is left null.
     */
    @Override
    public Transaction convert(Trn trn) {
        Transaction transaction = new Transaction();
        if (trn.getDate() != null) {
            try {
                // A new formatter is made on each call, since SimpleDateFormat is not thread-safe
                // and none is shared here.
                transaction.setDate(new SimpleDateFormat(TRANSACTION_DATE_PATTERN).parse(trn.getDate()));
            } catch (ParseException e) {
                // The error is only printed; the date stays null and the other fields are still
                // copied.
                e.printStackTrace();
            }
        }
        transaction.setAmount(trn.getAmount());
        transaction.setOperationalDayNumber(trn.getOperationalDayNumber());
        transaction.setTransactionNumber(trn.getTransactionNumber());
        transaction.setMaskedPan(trn.getMaskedPan());
        transaction.setAuthorizationCode(trn.getAuthorizationCode());
        // The Trn's currency is stored as the three-digit currency code.
        transaction.setCurrency3DigitCode(trn.getCurrency());
        transaction.setMobileTerminalId(trn.getMobileTerminalId());
        transaction.setAdditionalAuthorizationCode(trn.getAdditionalAuthorizationCode());
        transaction.setCheckNumber(trn.getCheckNumber());
        transaction.setFiscalCheckPrinted(trn.isFiscalCheckPrinted());
        return transaction;
    }
}
