package ru.fenvavo.mpos.service.hardware.configuration.paperdata.db;

import java.io.Serializable;

/**
 * The hash of the terminal key a reader was last given.
 */
public class TerminalKeysDB implements Serializable {
    private String keyHash = null;

    public String getKeyHash() {
        return keyHash;
    }

    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }
}
