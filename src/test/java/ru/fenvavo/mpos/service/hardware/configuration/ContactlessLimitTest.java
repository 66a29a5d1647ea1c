/*
 * Checks how DefaultLimitData lays a currency's own contactless limits over built-in ones and how
 * ContactlessLimitConverter fills blank fields from a base limit. By these assertions the built-in
 * values are 10000000 for the transaction limit, 100000 for the CVM limit and 100 for the floor
 * limit, and a null entry in the list is tolerated.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit;
import ru.fenvavo.mpos.service.hardware.configuration.conversion.ContactlessLimitConverter;
import ru.fenvavo.mpos.service.hardware.configuration.data.DefaultLimitData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ContactlessLimitConv;

@RunWith(RobolectricTestRunner.class)
public class ContactlessLimitTest {

    private static String fields(ContactlessLimitConv limit) {
        // Joins the five fields with spaces so one string comparison checks them all, nulls
        // included.
        return limit.getTagT9F5A() + " " + limit.getContactlessTransactionLimit() + " " + limit.getCvmRequiredLimit() + " "
                + limit.getContactlessFloorLimit() + " " + limit.getCurrencyCode();
    }

    @Test
    public void aCurrencysOwnLimitsOverlayTheBuiltInOnesAndMissingFieldsTakeTheDefaults() {
        DefaultLimitData limits = new DefaultLimitData(Arrays.asList(null,
                new ContactlessLimitConv("01", "500000", "", null, "643"),
                new ContactlessLimitConv(null, "1", "1", "1", "643")));
        // For 643 the first entry's "01" and "500000" are kept, its empty CVM limit and null floor
        // fall back to 100000 and 100, and the later 643 entry of all "1" values does not replace
        // it.
        assertEquals("01 500000 100000 100 643", fields(limits.getCurrentContactlessLimit("643")));
        // A currency with no entry gets only the built-in values, tag 9F5A null.
        assertEquals("null 10000000 100000 100 840", fields(limits.getCurrentContactlessLimit("840")));

        ContactlessLimitConv converted = new ContactlessLimitConverter(limits.getCurrentContactlessLimit("840"))
                .convert(new ContactlessLimit().tagT9F5A("02").contactlessTransactionLimit("").cvmRequiredLimit("5000").currencyCode("398"));
        // Based on the 840 limit: the empty transaction limit takes 10000000, "5000" stays, the
        // floor takes 100, and currency 398 replaces 840.
        assertEquals("02 10000000 5000 100 398", fields(converted));
        // With no base limit there is nothing to fall back on, so the missing floor limit stays
        // null.
        assertNull(new ContactlessLimitConverter().convert(new ContactlessLimit()).getContactlessFloorLimit());
    }
}
