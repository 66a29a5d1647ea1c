/*
 * Holds the settings of one card application. The constructor stores them, replaces a null
 * extension with an empty string and derives the AID length from the provider id and extension.
 * Every field has a getter, and toString renders most of them on one line, with the contactless
 * limits rendered through limitsListToString.
 */
package ru.fenvavo.aisino_common.data;

import java.io.Serializable;
import java.util.List;

public class ApplicationId implements Serializable {
    private static final long serialVersionUID = 9094722989633375463L;

    private AppIdType appIdType;
    private String registeredAppProviderId;
    private String proprietaryAppIdExtension;
    private String terminalAppVersion;
    private String priorityIndex;
    private String appSelectionFlag;
    private String terminalRiskManagementData;
    private List<ContactlessLimit> contactlessLimits;
    private int aidLength;
    private String tacDefault;
    private String tacDenial;
    private String tacOnline;
    private String label;

    /**
     * The TAC arguments come in the order online, denial, default, which differs from the field
     * order, so callers must pass them in exactly that sequence.
     */
    public ApplicationId(String registeredAppProviderId,
                         String proprietaryAppIdExtension,
                         String terminalAppVersion,
                         String priorityIndex,
                         String appSelectionFlag,
                         String terminalRiskManagementData,
                         List<ContactlessLimit> contactlessLimits,
                         String tacOnline,
                         String tacDenial,
                         String tacDefault,
                         AppIdType appIdType,
                         String label) {
        this.appIdType = appIdType;
        this.registeredAppProviderId = registeredAppProviderId;
        // Normalising null to "" keeps the literal text "null" out of the length sum on the
        // aidLength line, and means getProprietaryAppIdExtension never returns null.
        this.proprietaryAppIdExtension = proprietaryAppIdExtension == null ? "" : proprietaryAppIdExtension;
        this.terminalAppVersion = terminalAppVersion;
        this.priorityIndex = priorityIndex;
        this.appSelectionFlag = appSelectionFlag;
        this.terminalRiskManagementData = terminalRiskManagementData;
        this.contactlessLimits = contactlessLimits;
        // Half the combined character count, rounded up: a 10-character provider id with an empty
        // extension gives 5, and a 10-character id with a 3-character extension gives 13 / 2 =
        // 6.5, which rounds up to 7.
        this.aidLength = (int) Math.ceil((registeredAppProviderId + this.proprietaryAppIdExtension).length() / 2d);
        this.tacDefault = tacDefault;
        this.tacDenial = tacDenial;
        this.tacOnline = tacOnline;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public AppIdType getAppIdType() {
        return appIdType;
    }

    public String getPriorityIndex() {
        return priorityIndex;
    }

    public String getAppSelectionFlag() {
        return appSelectionFlag;
    }

    public String getTerminalRiskManagementData() {
        return terminalRiskManagementData;
    }

    public List<ContactlessLimit> getContactlessLimits() {
        return contactlessLimits;
    }

    public String getRegisteredAppProviderId() {
        return registeredAppProviderId;
    }

    public String getProprietaryAppIdExtension() {
        return proprietaryAppIdExtension;
    }

    public String getTerminalAppVersion() {
        return terminalAppVersion;
    }

    public int getAidLength() {
        return aidLength;
    }

    public String getTacDefault() {
        return tacDefault;
    }

    public String getTacDenial() {
        return tacDenial;
    }

    public String getTacOnline() {
        return tacOnline;
    }

    @Override
    public String toString() {
        // The label and aidLength are not part of this summary. A null appIdType is printed as
        // "null" because calling name() on it would throw.
        return String.format("Type: %s : " +
                "Priority index: %s " +
                "SelectionFlag: %s " +
                "TerminalRiskManagementData: %s " +
                "Contactless limit: %s " +
                "RegisteredAppProviderId: %s " +
                "ProprietaryAppIdExtension: %s " +
                "TerminalAppVersion: %s" +
                "TacDefault: %s " +
                "TacDenial: %s " +
                "TacOnline: %s",
                appIdType == null ? "null" : appIdType.name(),
                priorityIndex,
                appSelectionFlag,
                terminalRiskManagementData,
                limitsListToString(),
                registeredAppProviderId,
                proprietaryAppIdExtension,
                terminalAppVersion,
                tacDefault,
                tacDenial,
                tacOnline);
    }

    /**
     * Gives an empty string for a null list and skips null elements. Each other element is
     * followed by "; ", so two limits give "A; B; ".
     */
    private String limitsListToString() {
        StringBuilder sb = new StringBuilder();
        if (contactlessLimits != null) {
            for (ContactlessLimit l: contactlessLimits) {
                sb.append(l == null ? "" : l.toString()+"; ");
            }
        }
        return sb.toString();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
