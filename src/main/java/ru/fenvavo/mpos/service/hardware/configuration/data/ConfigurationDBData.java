package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.io.Serializable;
import java.util.HashMap;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;

/**
 * What a reader was last given of each configuration file (its hash), and the URL of its
 * configuration update.
 */
public class ConfigurationDBData implements Serializable {
    private String url = null;
    private HashMap<TypeUploadFirmwareConv, String> configs = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void saveConfig(String config, TypeUploadFirmwareConv type) {
        configs.put(type, config);
    }

    /**
     * Null when nothing was stored for the type.
     */
    public String getConfig(TypeUploadFirmwareConv type) {
        return configs.get(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        ConfigurationDBData that = (ConfigurationDBData) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return configs.equals(that.configs);
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + configs.hashCode();
        return result;
    }
}
