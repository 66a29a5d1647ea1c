/*
 * Wraps the day's operation list and the close-day flag, unchanged, in the printer library's
 * reconciliation data, then wraps that in the printer's reconciliation operation.
 */
package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalReconciliationData;

public class ExternalReconciliationDataConverter extends NullableConverter<ExternalReconciliationData, PrinterReconciliationData> {

    @Override
    protected PrinterReconciliationData convertForward(ExternalReconciliationData source) {
        // The two library objects are nested here, and no field is copied or reshaped.
        return new PrinterReconciliationData(new ReconciliationData(source.getOperations(), source.isCloseDay()));
    }
}
