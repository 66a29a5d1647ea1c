/*
 * Gson data holder for a parameter block: a count plus a list of parameter descriptions, each
 * holding name, needs, mask, default, hint, caption and type strings read from attribute-style
 * keys such as "@nm" and "@tp".
 */
package ru.fenvavo.mpos.service.workflow.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Params {
    @Expose
    @SerializedName("@count")
    private Long count;
    @Expose
    @SerializedName("Param")
    private List<Parameter> parametersList;

    public Long getCount() {
        return count;
    }

    public List<Parameter> getParametersList() {
        // Null entries, such as those from empty items in a JSON array, are removed from the
        // stored list itself, so the field changes on the first call; a missing list stays null
        // and null is returned.
        if (parametersList != null) {
            parametersList.removeAll(Collections.singleton(null));
        }
        return parametersList;
    }

    public static class Parameter {

        @Expose
        @SerializedName("@nm")
        private String name;
        @Expose
        @SerializedName("@needs")
        private String option;
        @Expose
        @SerializedName("@mask")
        private String mask;
        @Expose
        @SerializedName("@default")
        private String defaultValue;
        @Expose
        @SerializedName("@hint")
        private String hint;
        @Expose
        @SerializedName("@caption")
        private String caption;
        @Expose
        @SerializedName("@tp")
        private String type;

        public Parameter() {
        }

        public String getName() {
            return name;
        }

        public String getOption() {
            return option;
        }

        public String getMask() {
            return mask;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getHint() {
            return hint;
        }

        public String getCaption() {
            return caption;
        }

        public String getType() {
            return type;
        }
    }
}
