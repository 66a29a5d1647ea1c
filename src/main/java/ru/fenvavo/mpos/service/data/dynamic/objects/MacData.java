package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.util.List;
import java.util.Map;

/**
 * What the server asks a reader to put under its MAC: the invoice, the external id, the fields,
 * and per operation name ("Goods", "Returns", "Cancellation") its code and its fields.
 */
public class MacData {
    private String invoiceNumber;
    private String externalID;
    private List<String> fields;
    private Map<String, String> transactionCodes;
    private Map<String, List<String>> operationFields;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getExternalID() {
        return externalID;
    }

    public List<String> getFields() {
        return fields;
    }

    public Map<String, String> getTransactionCodes() {
        return transactionCodes;
    }

    public Map<String, List<String>> getOperationFields() {
        return operationFields;
    }
}
