/*
 * Handles the result of a close-day request in two stages. First it builds an operation-list
 * response from the response's Trn records, or from a null list when there are none. It stores
 * that response for the external application as GET_OPERATION_LIST whenever that service is
 * present. Then, on success, it builds a batch of Transaction objects from the response's text
 * transactions, or from its Trn records when there are no text transactions. It filters that batch
 * with TransactionUtils and hands it, with the close-day infos, to the CloseDayHandler held by the
 * base class. On failure it hands over an empty batch instead.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.conversion.ExternalApplicationTransactionConverter;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppGetOperationListResponseDto;
import ru.fenvavo.mpos.service.handling.CloseDayHandler;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.impl.handling.conversion.TrnToTransactionConverter;
import ru.fenvavo.mpos.service.transactions.data.TextTransaction;
import ru.fenvavo.mpos.service.transactions.data.Trans;
import ru.fenvavo.mpos.service.transactions.data.Trn;
import ru.fenvavo.mpos.service.transactions.internal.CloseDayOutputData;
import ru.fenvavo.mpos.service.utils.TransactionUtils;

/**
 * Обработчик закрытия дня
 */
public class CloseDayInternalHandlerImpl
        extends BaseInternalHandler<CloseDayHandler>
        implements SessionInternalHandler<CloseDayOutputData> {

    /**
     * One TrnToTransactionConverter is reused for every result, while a new text converter is
     * created on each conversion.
     */
    private final TrnToTransactionConverter converter = new TrnToTransactionConverter();
    /**
     * May be null; onResult then skips storing the operation-list response.
     */
    private ExternalApplicationService externalApplicationService;
    private DynamicDataHolder dynamicDataHolder;

    public CloseDayInternalHandlerImpl(CloseDayHandler handler,
                                       ExternalApplicationService externalApplicationService,
                                       DynamicDataHolder dynamicDataHolder) {
        super(handler);
        this.externalApplicationService = externalApplicationService;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public void onResult(CloseDayOutputData outputData) {
        final Trans trans;
        // trnList ends up null when the response, its Trans or the Trn list is null, and that null
        // is what ExternalApplicationTransactionConverter receives.
        if (outputData.getResponse() == null) {
            trans = null;
        } else {
            trans = outputData.getResponse().getTrans();
        }
        List<Trn> trnList = trans != null && trans.getTrn() != null ? trans.getTrn() : null;

        // The message falls back to the output's description when there is no response, so this
        // step also runs for failed requests.
        ExtAppGetOperationListResponseDto response = new ExtAppGetOperationListResponseDto(
                outputData.getResultCode(),
                outputData.getResponse() == null
                        ? outputData.getDescription()
                        : outputData.getResponse().getResultString(),
                new ExternalApplicationTransactionConverter().convert(trnList));

        // The response is stored before the handler is called, so the external application data is
        // in place whatever the result type.
        if (externalApplicationService != null) {
            externalApplicationService.saveServerInformationForExternalApplication(response,
                    dynamicDataHolder,
                    ExtAppTypeOperation.GET_OPERATION_LIST,
                    ProcessStep.COMPLETE);
        }

        // The success path assumes the response is present.
        if (outputData.getResultType() == ResultType.SUCCESSFUL) {
            List<Transaction> batch;
            List<TextTransaction> transactions = outputData.getResponse().getTransactions();
            // Text transactions take precedence. Trn records are used only when the text list is
            // null or empty, and the batch stays empty when neither source has entries.
            if (transactions != null && !transactions.isEmpty()) {
                batch = ListConverter.wrap(new TextTransactionConverter())
                        .convertAll(outputData.getResponse().getTransactions());
            } else {
                batch = new ArrayList<>();
                Trans responseTrans = outputData.getResponse().getTrans();
                if (responseTrans != null) {
                    List<Trn> responseTrn = responseTrans.getTrn();
                    if (responseTrn != null && !responseTrn.isEmpty()) {
                        batch = ListConverter.wrap(converter).convertAll(responseTrn);
                    }
                }
            }
            // Both sources pass through TransactionUtils.filterCardTransaction, so the handler
            // receives only what that filter returns.
            batch = TransactionUtils.filterCardTransaction(batch);
            handler.handle(new CloseDayResult(outputData.getResultType(),
                    outputData.getDescription(),
                    outputData.getResultCode(),
                    batch,
                    outputData.getResponse().getCloseDayResponseInfos()));
        } else {
            // a failed request may come without a response
            handler.handle(new CloseDayResult(outputData.getResultType(),
                    outputData.getDescription(),
                    outputData.getResultCode(),
                    new ArrayList<>(),
                    outputData.getResponse() == null
                            ? null
                            : outputData.getResponse().getCloseDayResponseInfos()));
        }
    }

    /**
     * Turns one text record, whose fields are separated by "||", into a Transaction by field
     * position: field 0 is the date, 1 the amount, 2 the operational day and 3 the transaction
     * number.
     */
    private class TextTransactionConverter implements Converter<TextTransaction, Transaction> {

        private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yy HH:mm:ss";

        @Override
        public Transaction convert(TextTransaction data) {
            // Trailing empty fields are kept. A record of fewer than 12 fields throws
            // ArrayIndexOutOfBoundsException.
            String[] tokens = data.getData().split("\\|\\|", -1);

            Transaction transaction = new Transaction();

            // A date that cannot be parsed is printed and left null, and the rest of the record is
            // still converted.
            Date operationDate = null;
            try {
                // A new SimpleDateFormat on each call means no formatter instance is shared
                // between conversions.
                operationDate = new SimpleDateFormat(TRANSACTION_DATE_PATTERN).parse(tokens[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            transaction.setDate(operationDate);
            // Numeric fields that fail to parse become null instead of stopping the conversion:
            // "1500" gives 1500, while "" or "12a" gives null.
            transaction.setAmount(parseLongToken(tokens[1]));
            transaction.setOperationalDayNumber(parseIntegerToken(tokens[2]));
            transaction.setTransactionNumber(parseIntegerToken(tokens[3]));
            transaction.setMaskedPan(tokens[4]);
            transaction.setAuthorizationCode(tokens[5]);
            transaction.setCurrency3DigitCode(tokens[6]);
            transaction.setMobileTerminalId(parseIntegerToken(tokens[7]));
            transaction.setAdditionalAuthorizationCode(tokens[9]);
            transaction.setCheckNumber(tokens[10]);
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or an
            // empty field mean false.
            transaction.setFiscalCheckPrinted(Boolean.parseBoolean(tokens[11]));
            return transaction;
        }

        /**
         * Returns null for any text Integer.parseInt rejects, including the empty string and
         * values outside the int range such as "3000000000".
         */
        private Integer parseIntegerToken(String data) {
            try {
                return Integer.parseInt(data);
            } catch (NumberFormatException e) {
                return null;
            }

        }

        /**
         * Same rule for long fields, so an amount like "99999999999999999999" becomes null.
         */
        private Long parseLongToken(String data) {
            try {
                return Long.parseLong(data);
            } catch (NumberFormatException e) {
                return null;
            }

        }
    }
}
