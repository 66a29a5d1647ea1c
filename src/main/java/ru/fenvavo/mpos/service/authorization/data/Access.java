/*
 * Gson model for an access block: a count and a list of named process entries, each holding a
 * Boolean value.
 */
package ru.fenvavo.mpos.service.authorization.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Access object.
 */
public class Access {
    @SerializedName("@count")
    @Expose
    private Long count;
    @SerializedName("Process")
    @Expose
    private List<Process> processList;

    public Long getCount() {
        return count;
    }

    public List<Process> getProcessList() {
        if (null != processList) {
            // Removes null entries from the stored list itself, so the change lasts; a missing
            // list stays null.
            processList.removeAll(Collections.<Process>singleton(null));
        }
        return processList;
    }

    public static class Process {

        @SerializedName("@nm")
        @Expose
        private String name;
        /**
         * Read from the "#" key; null when the entry has none.
         */
        @SerializedName("#")
        @Expose
        private Boolean value;

        public String getName() {
            return name;
        }

        public Boolean getValue() {
            return value;
        }
    }
}
