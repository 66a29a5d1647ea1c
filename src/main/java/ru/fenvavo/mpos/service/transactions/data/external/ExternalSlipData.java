package ru.fenvavo.mpos.service.transactions.data.external;

import java.util.List;

/**
 * A slip: its lines, as the operation's processing formed them.
 */
public class ExternalSlipData extends ExternalData {

    private final List<String> lines;

    public ExternalSlipData(List<String> lines) {
        this.lines = lines;
    }

    public List<String> getLines() {
        return lines;
    }
}
