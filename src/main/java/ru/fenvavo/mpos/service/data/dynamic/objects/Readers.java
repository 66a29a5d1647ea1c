/*
 * Wraps the "Reader" array of Reader entries read by Gson.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Readers {
    @Expose
    @SerializedName("Reader")
    private List<Reader> arrayOfReaders;

    /**
     * Removes null entries in place and returns the stored list itself, or null when the array was
     * absent.
     */
    public List<Reader> getArrayOfReaders() {
        if (arrayOfReaders != null) {
            arrayOfReaders.removeAll(Collections.singleton(null));
        }
        return arrayOfReaders;
    }
}
