package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.List;

/**
 * The card number ranges (BIN prefixes) the reader treats specially.
 */
public class BinRangesDataConv {
    private final List<String> binRanges;

    public BinRangesDataConv(List<String> binRanges) {
        this.binRanges = binRanges;
    }

    public List<String> getBinRanges() {
        return binRanges;
    }
}
