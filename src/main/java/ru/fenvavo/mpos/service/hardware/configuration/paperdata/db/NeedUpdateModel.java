package ru.fenvavo.mpos.service.hardware.configuration.paperdata.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The readers whose configuration has an update, each with the update's URL.
 */
public class NeedUpdateModel {
    private final Map<String, String> serialNumberReaders = new HashMap<>();

    public void setSerialNumberReader(String serialNumberReader, String url) {
        serialNumberReaders.put(serialNumberReader, url);
    }

    public Map<String, String> getSerialNumberReaders() {
        return serialNumberReaders;
    }
}
