package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ApplicationIdentifier implements Serializable {

  /**
   * Changing this value makes instances serialized earlier fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 9094722989633375463L;

  @Expose
  @SerializedName("@RID") private String registeredAppProviderId;

  @Expose
  @SerializedName("@PIX") private String proprietaryAppIdExtension;

  private String fullApplicationId;
  private String title;

  @Expose
  @SerializedName("@TP") private ApplicationIdentifierType type = ApplicationIdentifierType.UNKNOWN;

  @Expose
  @SerializedName("@TAV") private String terminalAppVersion;

  @Expose
  @SerializedName("@LAV") private String lowestSupportedICCAppVersion;

  @Expose
  @SerializedName("@PIDX") private String priorityIndex;

  @Expose
  @SerializedName("@ASF") private String applicationSelectionFlags;

  @Expose
  @SerializedName("@TLV") private String tlv;

  @Expose
  @SerializedName("@T9F1D") private String terminalRiskManagementData;

  @Expose
  @SerializedName("@TCR") private String terminalCapabilitiesForRefund;

  @Expose
  @SerializedName("LIMIT") private List<ContactlessLimit> contactlessLimits;

  @Expose
  @SerializedName("@TC") private String terminalCapabilities;
  /**
   * Not mapped from JSON. Only setAdditionalTerminalCapabilities fills it.
   */
  private String additionalTerminalCapabilities;

  @Expose
  @SerializedName("@TACO") private String tacOnline;

  @Expose
  @SerializedName("@TACDF") private String tacDefault;

  @Expose
  @SerializedName("@TACDN") private String tacDenial;

  @Expose
  @SerializedName("TerminalTransactionQualifiers") private String terminalTransactionQualifiers;

  /**
   * @return Terminal Transaction Qualifiers.
   */
  public String getTerminalTransactionQualifiers() {
    return terminalTransactionQualifiers;
  }

  /**
   * @return Registered Application Provider ID (RID) of the EMV Application.
   */
  public String getRegisteredAppProviderId() {
    return registeredAppProviderId;
  }

  /**
   * @return Proprietary Application Identifier Extension (PIX) of the EMV Application.
   */
  public String getProprietaryAppIdExtension() {
    return proprietaryAppIdExtension;
  }

  /**
   * @return Terminals application version.
   */
  public String getTerminalAppVersion() {
    return terminalAppVersion;
  }

  /**
   * @return Lowest ICC Application version number that
   * terminal can work with
   */
  public String getLowestSupportedICCAppVersion() {
    return lowestSupportedICCAppVersion;
  }

  /**
   * @return Priority level of the EMV Application.
   */
  public String getPriorityIndex() {
    return priorityIndex;
  }

  /**
   * @return Application Selection Flags.
   */
  public String getApplicationSelectionFlags() {
    return applicationSelectionFlags;
  }

  /**
   * @return Application type.
   */
  public ApplicationIdentifierType getType() {
    return type;
  }

  /**
   * @return Terminal Capabilities.
   */
  public String getTerminalCapabilities() {
    return terminalCapabilities;
  }

  /**
   * @return Terminal Capabilities used for refund.
   */
  public String getTerminalCapabilitiesForRefund() {
    return terminalCapabilitiesForRefund;
  }

  /**
   * @return Terminal Risk Management Data.
   */
  public String getTerminalRiskManagementData() {
    return terminalRiskManagementData;
  }

  /**
   * @return TLV list.
   */
  public String getTlv() {
    return tlv;
  }

  /**
   * @return List of {@link ContactlessLimit} with null entries removed.
   */
  public List<ContactlessLimit> getContactlessLimits() {
    // Nulls are removed in place from the stored list, so the list passed to setContactlessLimits
    // changes too, and that same instance is returned. A null list is returned as null.
    if (contactlessLimits != null)
      contactlessLimits.removeAll(Collections.singleton(null));

    return this.contactlessLimits;
  }

  /**
   * Set List of {@link ContactlessLimit}.
   */
  public void setContactlessLimits(final List<ContactlessLimit> limits) {
    // The reference is kept as is, so the caller's list is the one later cleaned of nulls.
    this.contactlessLimits = limits;
  }

  /**
   * @return Terminal Action Codes fo Online handling
   */
  public String getTacOnline() {
    return tacOnline;
  }

  /**
   * @return Terminal Action Codes fo Default handling
   */
  public String getTacDefault() {
    return tacDefault;
  }

  /**
   * @return Terminal Action Codes fo Denial handling
   */
  public String getTacDenial() {
    return tacDenial;
  }

  /**
   * @return Title for display.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return Full Application Id
   */
  public String getFullApplicationId() {
    return fullApplicationId;
  }

  /**
   * Set terminal capabilities.
   *
   */
  public void setTerminalCapabilities(String terminalCapabilities) {
    this.terminalCapabilities = terminalCapabilities;
  }

  public String getAdditionalTerminalCapabilities() {
    return additionalTerminalCapabilities;
  }

  public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) {
    this.additionalTerminalCapabilities = additionalTerminalCapabilities;
  }
}
