/*
 * Resolves the contactless limits for a currency. It starts from built-in defaults and overlays
 * the non-empty fields of the first list entry whose currency code matches. If the list is null or
 * empty, the currency is missing, or nothing matches, only the built-in values with the requested
 * currency are returned.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ContactlessLimitConv;

public class DefaultLimitData {

    /**
     * These three strings are the fallback amounts used whenever a matching entry leaves a field
     * empty.
     */
    private final String contactlessTransactionLimit = "10000000";
    private final String cvmRequiredLimit = "100000";
    private final String contactlessFloorLimit = "100";

    private final List<ContactlessLimitConv> contactlessLimitArray;

    public DefaultLimitData(List<ContactlessLimitConv> contactlessLimitArray) {
        this.contactlessLimitArray = contactlessLimitArray;
    }

    public List<ContactlessLimitConv> getContactlessLimitArray() {
        return contactlessLimitArray;
    }

    /**
     * A fresh object is built on each call, so overlaying never changes shared state. For example,
     * if an entry for currency "A" has only cvmRequiredLimit "5000", the result is transaction
     * "10000000", cvm "5000" and floor "100".
     */
    public ContactlessLimitConv getCurrentContactlessLimit(String currencyCode) {
        ContactlessLimitConv limit =
                new ContactlessLimitConv(null, contactlessTransactionLimit, cvmRequiredLimit, contactlessFloorLimit, currencyCode);

        if ((contactlessLimitArray == null) || contactlessLimitArray.isEmpty()) {
            return limit;
        } else {
            // Without a currency code no entry can match, so the built-in values are returned
            // directly.
            if (((currencyCode == null) || currencyCode.isEmpty())) {
                return limit;
            }
            // Null entries are skipped, and only the first matching entry is applied.
            for (ContactlessLimitConv curLimit : contactlessLimitArray) {
                if ((curLimit != null) && (currencyCode.equals(curLimit.getCurrencyCode()))) {
                    limit = overlayLimit(limit, curLimit);
                    break;
                }
            }
            return limit;
        }
    }

    /**
     * Mutates and returns limit itself; only non-null, non-empty fields of checkedLimit replace
     * values. The currency code is never overlaid, so the requested one is kept.
     */
    private ContactlessLimitConv overlayLimit(ContactlessLimitConv limit, ContactlessLimitConv checkedLimit) {
        if ((checkedLimit.getTagT9F5A() != null) && !checkedLimit.getTagT9F5A().isEmpty()) {
            limit.setTagT9F5A(checkedLimit.getTagT9F5A());
        }
        if ((checkedLimit.getContactlessTransactionLimit() != null) && !checkedLimit.getContactlessTransactionLimit().isEmpty()) {
            limit.setContactlessTransactionLimit(checkedLimit.getContactlessTransactionLimit());
        }
        if ((checkedLimit.getCvmRequiredLimit() != null) && !checkedLimit.getCvmRequiredLimit().isEmpty()) {
            limit.setCvmRequiredLimit(checkedLimit.getCvmRequiredLimit());
        }
        if ((checkedLimit.getContactlessFloorLimit() != null) && !checkedLimit.getContactlessFloorLimit().isEmpty()) {
            limit.setContactlessFloorLimit(checkedLimit.getContactlessFloorLimit());
        }
        return limit;
    }
}
