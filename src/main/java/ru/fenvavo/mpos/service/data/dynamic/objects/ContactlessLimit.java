/*
 * Value object for one set of contactless limits: tag 9F5A, transaction limit, CVM required limit,
 * floor limit and currency code, all strings mapped by Gson from "@"-prefixed keys. Each fluent
 * setter assigns one field and returns this, so a limit can be built in one chained expression.
 * equals and hashCode compare all five fields with null-safe checks. Instances therefore compare
 * by value and can be searched in lists or used as keys in hash-based collections.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactlessLimit implements Serializable {

  /**
   * This is the fixed serialization id. Changing it makes previously serialized instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = 9094222689133373463L;

  @Expose
  @SerializedName("@T9F5A") private String tagT9F5A;

  @Expose
  @SerializedName("@CTL") private String contactlessTransactionLimit;
  @Expose
  @SerializedName("@CVMRL") private String cvmRequiredLimit;
  @Expose
  @SerializedName("@CFL") private String contactlessFloorLimit;
  @Expose
  @SerializedName("@CD3") private String currencyCode;

  /**
   * Returning this allows chaining, for example new
   * ContactlessLimit().tagT9F5A(a).currencyCode(c). Any field that is not set stays null.
   */
  public ContactlessLimit tagT9F5A(String tagT9F5A) {
    this.tagT9F5A = tagT9F5A;
    return this;
  }

  public ContactlessLimit contactlessTransactionLimit(String contactlessTransactionLimit) {
    this.contactlessTransactionLimit = contactlessTransactionLimit;
    return this;
  }

  public ContactlessLimit cvmRequiredLimit(String cvmRequiredLimit) {
    this.cvmRequiredLimit = cvmRequiredLimit;
    return this;
  }

  public ContactlessLimit contactlessFloorLimit(String contactlessFloorLimit) {
    this.contactlessFloorLimit = contactlessFloorLimit;
    return this;
  }

  public ContactlessLimit currencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  /**
   * @return Value of tag 9F5A.
   */
  public String getTagT9F5A() {
    return tagT9F5A;
  }

  /**
   * @return Contactless Transaction Limit.
   */
  public String getContactlessTransactionLimit() {
    return contactlessTransactionLimit;
  }

  /**
   * @return Contactless CVM Required Limit.
   */
  public String getCvmRequiredLimit() {
    return cvmRequiredLimit;
  }

  /**
   * @return Contactless Floor Limit.
   */
  public String getContactlessFloorLimit() {
    return contactlessFloorLimit;
  }

  /**
   * @return Currency Code.
   */
  public String getCurrencyCode() {
    return currencyCode;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing with getClass instead of instanceof means a subclass instance never equals a
    // ContactlessLimit.
    if (o == null || getClass() != o.getClass()) return false;

    ContactlessLimit that = (ContactlessLimit) o;

    // Each field check treats two nulls as equal and a null against a non-null as different.
    if (tagT9F5A != null ? !tagT9F5A.equals(that.tagT9F5A) : that.tagT9F5A != null)
      return false;
    if (contactlessTransactionLimit != null
        ? !contactlessTransactionLimit.equals(that.contactlessTransactionLimit)
        : that.contactlessTransactionLimit != null) return false;
    if (cvmRequiredLimit != null ? !cvmRequiredLimit.equals(that.cvmRequiredLimit)
        : that.cvmRequiredLimit != null) return false;
    if (contactlessFloorLimit != null ? !contactlessFloorLimit.equals(that.contactlessFloorLimit)
        : that.contactlessFloorLimit != null) return false;
    return currencyCode != null ? currencyCode.equals(that.currencyCode)
        : that.currencyCode == null;
  }

  @Override public int hashCode() {
    // Uses the same five fields as equals with multiplier 31, so equal objects get equal hashes. A
    // null field adds 0, so a limit with all fields null hashes to 0.
    int result = tagT9F5A != null ? tagT9F5A.hashCode() : 0;
    result = 31 * result + (contactlessTransactionLimit != null
        ? contactlessTransactionLimit.hashCode() : 0);
    result = 31 * result + (cvmRequiredLimit != null ? cvmRequiredLimit.hashCode() : 0);
    result = 31 * result + (contactlessFloorLimit != null ? contactlessFloorLimit.hashCode() : 0);
    result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
    return result;
  }
}
