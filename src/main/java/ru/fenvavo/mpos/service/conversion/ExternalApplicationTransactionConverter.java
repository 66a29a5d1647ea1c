package ru.fenvavo.mpos.service.conversion;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.internal.impl.handling.conversion.TrnToTransactionConverter;
import ru.fenvavo.mpos.service.transactions.data.Trn;

/**
 * Turns the server's structured records into the operation list an external application gets.
 */
public class ExternalApplicationTransactionConverter {

    /**
     * A null list gives an empty one.
     */
    public List<Transaction> convert(List<Trn> trnList) {
        if (trnList == null) {
            return new ArrayList<>();
        }
        return ListConverter.wrap(new TrnToTransactionConverter()).convertAll(trnList);
    }
}
