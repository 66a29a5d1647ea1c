package ru.fenvavo.cardreaderlib.data;

/**
 * Data (hex) to calculate a MAC over, and the MAC key (hex) as it comes encrypted under the master
 * key.
 */
public class MacCalculationData {
    private final String data;
    private final String key;

    public MacCalculationData(String data, String key) {
        this.data = data;
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }
}
