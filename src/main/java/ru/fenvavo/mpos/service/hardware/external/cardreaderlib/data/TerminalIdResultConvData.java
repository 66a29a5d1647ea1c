package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.List;

/**
 * The terminal ids a reader holds; null when the reader holds none.
 */
public class TerminalIdResultConvData {
    private final List<String> terminalIdDataList;

    public TerminalIdResultConvData(List<String> terminalIdDataList) {
        this.terminalIdDataList = terminalIdDataList;
    }

    public List<String> getTerminalIdDataList() {
        return terminalIdDataList;
    }
}
