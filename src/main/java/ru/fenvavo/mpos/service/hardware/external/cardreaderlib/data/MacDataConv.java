/*
 * Bundles what a reader includes in its MAC calculation in an immutable holder built through a
 * fluent Builder. Each Builder method stores one value and returns the Builder, and build() hands
 * the Builder to the private constructor, which reads every field once.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.List;
import java.util.Map;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;

/**
 * What a reader puts under its MAC: the invoice, the external id, the fields, and per operation
 * type its code and its fields.
 */
public class MacDataConv {
    private final String invoiceNumber;
    private final String externalID;
    private final List<String> fields;
    /**
     * Keyed by operation type, so a lookup for a type never put in the map returns null rather
     * than any default code.
     */
    private final Map<TransactionTypeConv, String> transactionCodes;
    private final Map<TransactionTypeConv, List<String>> operationFields;

    private MacDataConv(Builder builder) {
        invoiceNumber = builder.invoiceNumber;
        externalID = builder.externalID;
        // Only references are copied. The list and both maps are shared with the Builder and with
        // whoever supplied them, so changing them after build() also changes what this object
        // returns.
        fields = builder.fields;
        transactionCodes = builder.transactionCodes;
        operationFields = builder.operationFields;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getExternalID() {
        return externalID;
    }

    public List<String> getFields() {
        return fields;
    }

    public Map<TransactionTypeConv, String> getTransactionCodes() {
        return transactionCodes;
    }

    public Map<TransactionTypeConv, List<String>> getOperationFields() {
        return operationFields;
    }

    public static class Builder {
        /**
         * Every field starts as null and build() checks none of them, so a MacDataConv built
         * without some call simply holds null there.
         */
        private String invoiceNumber;
        private String externalID;
        private List<String> fields;
        private Map<TransactionTypeConv, String> transactionCodes;
        private Map<TransactionTypeConv, List<String>> operationFields;

        public Builder invoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
            return this;
        }

        public Builder externalID(String externalID) {
            this.externalID = externalID;
            return this;
        }

        public Builder fields(List<String> fields) {
            this.fields = fields;
            return this;
        }

        public Builder transactionCodes(Map<TransactionTypeConv, String> transactionCodes) {
            this.transactionCodes = transactionCodes;
            return this;
        }

        public Builder operationFields(Map<TransactionTypeConv, List<String>> operationFields) {
            this.operationFields = operationFields;
            return this;
        }

        public MacDataConv build() {
            return new MacDataConv(this);
        }
    }
}
