package ru.fenvavo.mpos.service.transactions.data;

import java.util.List;

/**
 * The closed day's operations as structured records.
 */
public class Trans {

    private List<Trn> trn;

    public List<Trn> getTrn() {
        return trn;
    }
}
