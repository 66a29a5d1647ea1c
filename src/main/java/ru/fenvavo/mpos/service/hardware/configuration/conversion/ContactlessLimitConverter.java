/*
 * Converts a ContactlessLimit into a ContactlessLimitConv, filling each missing amount from an
 * optional default limit. For example, if the transaction limit is "" and the default holds
 * "10000000", the result carries "10000000". If the default is absent or its own field is null,
 * the original null or empty value passes through unchanged. The tag and the currency code are
 * always copied as given.
 */
package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ContactlessLimitConv;

public class ContactlessLimitConverter implements Converter<ContactlessLimit, ContactlessLimitConv> {

    /**
     * Null means no fallback, so empty fields stay empty.
     */
    private ContactlessLimitConv defaultLimit = null;

    public ContactlessLimitConverter() {
        defaultLimit = null;
    }

    public ContactlessLimitConverter(ContactlessLimitConv defaultLimit) {
        this.defaultLimit = defaultLimit;
    }

    @Override
    public ContactlessLimitConv convert(ContactlessLimit contactlessLimit) {
        String contactlessTransactionLimit = contactlessLimit.getContactlessTransactionLimit();
        // Null and empty strings are both treated as missing; each of the three limits is checked
        // on its own.
        if ((contactlessTransactionLimit == null) || contactlessTransactionLimit.isEmpty()) {
            if ((defaultLimit != null) && (defaultLimit.getContactlessTransactionLimit() != null)) {
                contactlessTransactionLimit = defaultLimit.getContactlessTransactionLimit();
            }
        }
        String cvmRequiredLimit = contactlessLimit.getCvmRequiredLimit();
        if ((cvmRequiredLimit == null) || cvmRequiredLimit.isEmpty()) {
            if ((defaultLimit != null) && (defaultLimit.getCvmRequiredLimit() != null)) {
                cvmRequiredLimit = defaultLimit.getCvmRequiredLimit();
            }
        }
        String contactlessFloorLimit = contactlessLimit.getContactlessFloorLimit();
        if ((contactlessFloorLimit == null) || contactlessFloorLimit.isEmpty()) {
            if ((defaultLimit != null) && (defaultLimit.getContactlessFloorLimit() != null)) {
                contactlessFloorLimit = defaultLimit.getContactlessFloorLimit();
            }
        }

        // The tag and currency code are taken from the source without any default substitution.
        return new ContactlessLimitConv(contactlessLimit.getTagT9F5A(), contactlessTransactionLimit, cvmRequiredLimit,
                contactlessFloorLimit, contactlessLimit.getCurrencyCode());
    }
}
