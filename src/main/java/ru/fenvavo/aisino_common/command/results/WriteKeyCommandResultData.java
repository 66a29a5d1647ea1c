package ru.fenvavo.aisino_common.command.results;

/**
 * Check value of the key just written (first 3 bytes of the key applied to zeros, hex).
 */
public class WriteKeyCommandResultData extends CommandResultData {
    private final String kcv;

    public WriteKeyCommandResultData(String kcv) {
        this.kcv = kcv;
    }

    public String getKcv() {
        return kcv;
    }

    @Override
    public String toString() {
        return "Kcv: " + kcv;
    }
}
