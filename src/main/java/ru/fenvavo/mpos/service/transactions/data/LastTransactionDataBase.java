/*
 * A plain bean with one getter and one setter per field and no logic of its own. Every field
 * starts null, including the reversal data, so a record read back may carry no reversal state at
 * all.
 */
package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;

/**
 * One reader's record in the last-transaction store (Paper): which reader, its last transaction
 * and the state of that transaction's reversal.
 */
public class LastTransactionDataBase {
    /**
     * Serial number and reader type together say which reader this record belongs to; both are
     * stored as given, without checks.
     */
    private String serialNumberReader;
    private String typeReader;
    /**
     * The saved last transaction is held by reference and is not copied.
     */
    private SavedLastTransactionData savedLastTransactionData;
    /**
     * Null until set. A LastReversalData created with new starts at ReversalStep.FIRST, but that
     * default applies only once an object is actually assigned here.
     */
    private LastReversalData lastReversalData;

    public String getSerialNumberReader() {
        return serialNumberReader;
    }

    public void setSerialNumberReader(String serialNumberReader) {
        this.serialNumberReader = serialNumberReader;
    }

    public String getTypeReader() {
        return typeReader;
    }

    public void setTypeReader(String typeReader) {
        this.typeReader = typeReader;
    }

    public SavedLastTransactionData getSavedLastTransactionData() {
        return savedLastTransactionData;
    }

    public void setSavedLastTransactionData(SavedLastTransactionData savedLastTransactionData) {
        this.savedLastTransactionData = savedLastTransactionData;
    }

    public LastReversalData getLastReversalData() {
        return lastReversalData;
    }

    public void setLastReversalData(LastReversalData lastReversalData) {
        this.lastReversalData = lastReversalData;
    }
}
