/*
 * Wraps the "firmware" array of ReaderFirmware entries read by Gson.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ReaderFirmwares {
    @Expose
    @SerializedName("firmware")
    private List<ReaderFirmware> readerFirmwares;

    /**
     * Drops null entries from the stored list in place and returns null when the array was absent.
     */
    public List<ReaderFirmware> getListOfReaderFirmwares() {
        if (readerFirmwares != null) {
            readerFirmwares.removeAll(Collections.singleton(null));
        }
        return readerFirmwares;
    }
}
