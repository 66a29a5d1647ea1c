/*
 * Gson model of workflow settings: payment and register lists of named elements, each with a first
 * step and a catalog list. Each list getter strips null entries from the stored list in place, and
 * returns null when the key was absent.
 */
package ru.fenvavo.mpos.service.authorization.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * WorkFlow object.
 */
public class WorkFlow {

    @SerializedName("Payment")
    @Expose
    private List<WorkFlowElement> paymentWorkflow;
    @SerializedName("Register")
    @Expose
    private List<WorkFlowElement> registerWorkflow;

    public List<WorkFlowElement> getPaymentWorkflow() {
        if (null != paymentWorkflow) {
            // removeAll with a singleton null drops every null, not just the first, and alters the
            // field, so later calls see the cleaned list.
            paymentWorkflow.removeAll(Collections.<WorkFlowElement>singleton(null));
        }
        return paymentWorkflow;
    }

    public List<WorkFlowElement> getRegisterWorkflow() {
        if (null != registerWorkflow) {
            registerWorkflow.removeAll(Collections.<WorkFlowElement>singleton(null));
        }
        return registerWorkflow;
    }

    public static class WorkFlowElement {

        @SerializedName("@fstep")
        @Expose
        private String firstStep;
        @SerializedName("Catalogs")
        @Expose
        private Catalogs catalogs;
        @SerializedName("@nm")
        @Expose
        private String name;

        public String getFirstStep() {
            return firstStep;
        }

        public Catalogs getCatalogs() {
            return catalogs;
        }

        public String getName() {
            return name;
        }
    }

    public static class Catalogs {

        /**
         * Read from the plain "count" key, while the other attributes in these models use an "@"
         * prefix.
         */
        @SerializedName("count")
        @Expose
        private Long count;
        @SerializedName("Catalog")
        @Expose
        private List<Catalog> catalogs = null;

        public Long getCount() {
            return count;
        }

        public List<Catalog> getCatalogs() {
            if (null != catalogs) {
                catalogs.removeAll(Collections.<Catalog>singleton(null));
            }
            return catalogs;
        }

    }

    public static class Catalog {

        @SerializedName("@nm")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
