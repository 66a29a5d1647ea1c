/*
 * Converts the service's MAC data into the card-reader library's MAC data through that class's
 * builder. Invoice number, external ID and fields are passed straight through. The
 * transaction-code and operation-field maps each go through a map converter that keeps the value
 * type and applies the operation-type string mapping defined below.
 */
package ru.fenvavo.mpos.service.transactions.conversion;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.commons.miscellaneous.SameValueTypeMapConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.MacData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.MacDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;

/**
 * Convert from {@link MacData} to {@link MacDataConv}.
 */
public class InternalMacDataConverter extends NullableConverter<MacData, MacDataConv> {

    /**
     * Each map gets its own converter instance, but both are built around the same string-to-type
     * mapping, so a label maps to the same reader type in either map.
     */
    @Override
    protected MacDataConv convertForward(final MacData source) {
        return new MacDataConv.Builder()
                .invoiceNumber(source.getInvoiceNumber())
                .externalID(source.getExternalID())
                .fields(source.getFields())
                .transactionCodes(new SameValueTypeMapConverter<>(this::getTransactionTypeConvByString)
                                                  .convert(source.getTransactionCodes()))
                .operationFields(new SameValueTypeMapConverter<>(this::getTransactionTypeConvByString)
                                         .convert(source.getOperationFields()))
                .build();
    }

    /**
     * Labels match exactly and case-sensitively: "Goods" gives PAYMENT, "Returns" REFUND,
     * "Cancellation" CANCEL. Any other text, including "goods", gives UNKNOWN, and a null argument
     * makes the string switch throw.
     */
    private TransactionTypeConv getTransactionTypeConvByString(final String operationType) {
        switch (operationType) {
            case "Goods":
                return TransactionTypeConv.PAYMENT;
            case "Returns":
                return TransactionTypeConv.REFUND;
            case "Cancellation":
                return TransactionTypeConv.CANCEL;
            default:
                return TransactionTypeConv.UNKNOWN;
        }
    }
}
