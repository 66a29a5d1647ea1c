/*
 * Unit tests for the service's small data holders and models, none of which talk to the server.
 * The checks are: how access settings strings are read, how a merchant user's title and
 * destination fall back, how operation ids are formatted and removed, how product totals are
 * scaled and rounded, how the server time is parsed, how activation codes are mapped into a
 * read-only list, and how languages are looked up by code. Singletons such as ServerTimeHolder and
 * ActivationDataHolder keep state between calls, so each test sets the values it reads.
 */
package ru.fenvavo.mpos.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.fenvavo.mpos.service.data.dictionary.LanguageCore;
import ru.fenvavo.mpos.service.data.dynamic.ActivationDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.AccessShowOperations;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationId;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationIdList;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;

@RunWith(RobolectricTestRunner.class)
public class DataHoldersTest {

    @Test
    public void accessShowOperationsReadsRefundThenReversalFromTheSetting() {
        // The first character is the refund flag and the second the reversal flag, so "01" gives
        // refund false and reversal true. Strings that are not two characters long, "1" and "111",
        // give both false.
        String[] settings = {"00", "01", "10", "11", "1", "111"};
        String[] expected = {"ff", "ft", "tf", "tt", "ff", "ff"};
        for (int i = 0; i < settings.length; i++) {
            AccessShowOperations access = new AccessShowOperations(settings[i]);
            assertEquals(settings[i], expected[i], (access.isAccessRefund() ? "t" : "f") + (access.isAccessReversal() ? "t" : "f"));
        }
        // A null reversal flag reads as false.
        AccessShowOperations flags = new AccessShowOperations(true, null);
        assertTrue(flags.isAccessRefund());
        assertFalse(flags.isAccessReversal());
    }

    @Test
    public void merchantUserTitleAndDestinationFallBackInOrder() {
        MerchantUser user = new MerchantUser();
        // Title falls back from full name, to email, to login, to ""; destination falls back from
        // email, to phone, to "". Trace: login alone gives title "login", a phone fills
        // destination, email then wins both title and destination, and the full name wins only the
        // title.
        assertEquals("", user.getTitle());
        assertEquals("", user.getDestination());
        user.setLogin("login");
        assertEquals("login", user.getTitle());
        user.setPhone("+79990000000");
        assertEquals("+79990000000", user.getDestination());
        user.setEmail("a@b.c");
        assertEquals("a@b.c", user.getTitle());
        user.setFullName("Ivan Petrov");
        assertEquals("Ivan Petrov", user.getTitle());
        assertEquals("a@b.c", user.getDestination());
    }

    @Test
    public void operationIdsHaveTheirFormatAndTheListRemovesByFlagOrInstance() {
        OperationId first = new OperationId();
        OperationId second = new OperationId();
        OperationId third = new OperationId();
        // The format is five groups of lowercase letters or digits, sized 4-4-4-4-5 and joined by
        // dashes.
        assertTrue(first.getId(), first.getId().matches("[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{5}"));
        assertNotEquals(first.getId(), second.getId());

        OperationIdList list = new OperationIdList();
        // An empty list has no id to give.
        assertNull(list.getAnyId());
        first.setRemoveFlag("payment");
        third.setRemoveFlag("payment");
        list.add(first);
        list.add(second);
        list.add(third);
        // getAnyId gives the earliest added id still in the list.
        assertSame(first, list.getAnyId());
        // Removing by a null flag leaves the unflagged id in place. Removing by "payment" drops
        // both flagged ids, first and third, leaving only second.
        list.remove((String) null);
        list.remove("payment");
        assertSame(second, list.getAnyId());
        assertFalse(list.hasId(third));
        list.add(first);
        // Removal by instance drops only that object, so first, added again, becomes the one
        // returned.
        list.remove(second);
        assertSame(first, list.getAnyId());
        list.clear();
        assertNull(list.getAnyId());
    }

    @Test
    public void productsTotalScalesQuantitiesAndRoundsHalfEven() {
        // Each price is scaled by quantity / 10^quantityExponent and rounded half-even. 1999 * 1.5
        // = 2998.5 rounds down to 2998, 500 * 2 = 1000, and 5 * 0.7 = 3.5 rounds up to 4.
        List<GoodsData> goods = new Gson().fromJson(
                "[{\"originalPrice\":1999,\"quantity\":1500,\"quantityExponent\":3},"
                        + "{\"originalPrice\":500,\"quantity\":2,\"quantityExponent\":0},"
                        + "{\"originalPrice\":5,\"quantity\":700,\"quantityExponent\":3}]",
                new TypeToken<List<GoodsData>>() { }.getType());
        ProductsAndTransactionData data = new ProductsAndTransactionData(goods, 4000, 2, 1, null, null);
        assertEquals(2998, data.getFullPrice(goods.get(0)));
        assertEquals(4, data.getFullPrice(goods.get(2)));
        // The amount with discount is the 4002 sum of full prices less 2, which is 4000.
        assertEquals(2998 + 1000 + 4 - 2, data.getAmountWithDiscount());
        // An empty goods list with zero values totals 0.
        assertEquals(0, new ProductsAndTransactionData(Arrays.<GoodsData>asList(), 0, 0, 0, null, null).getAmountWithDiscount());
    }

    @Test
    public void serverTimeHolderParsesTheServerDateAndForgetsItOnABadOne() {
        // init must run before getInstance. The accepted form is day.month.year with a 24-hour
        // time and seconds.
        ServerTimeHolder.init();
        ServerTimeHolder holder = ServerTimeHolder.getInstance();
        holder.setDate("31.12.2023 23:59:58");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(holder.getDate());
        assertEquals(2023, calendar.get(Calendar.YEAR));
        assertEquals(58, calendar.get(Calendar.SECOND));
        holder.setDate("2023-12-31T23:59:58");
        // An unparsable date clears the stored one rather than keeping the previous value.
        assertNull(holder.getDate());
    }

    @Test
    public void activationDataHolderKeepsAReadOnlyListOfTheMappedCodes() {
        ActivationDataHolder holder = ActivationDataHolder.getInstance();
        // Each code, including the duplicate, maps to UNKNOWN in the same order, so the list keeps
        // its length of 3.
        holder.setActivationTypes(Arrays.asList("login", "code", "login"));
        List<ActivationType> types = holder.getActivationTypes();
        assertEquals(Arrays.asList(ActivationType.UNKNOWN, ActivationType.UNKNOWN, ActivationType.UNKNOWN), types);
        try {
            types.add(ActivationType.UNKNOWN);
            fail("the list must be read-only");
        } catch (UnsupportedOperationException expected) {
        }
        // clearData does not touch a list already handed out: the old list still holds 3 entries
        // while a new call returns an empty one.
        holder.clearData();
        assertEquals(3, types.size());
        assertTrue(holder.getActivationTypes().isEmpty());
    }

    @Test
    public void languageCoreFallsBackToEnglish() {
        // Known codes map to their language, and an unknown code such as "de" falls back to
        // English.
        assertSame(LanguageCore.Turkmenian, LanguageCore.getByCode("tk"));
        assertSame(LanguageCore.English, LanguageCore.getByCode("en"));
        assertSame(LanguageCore.English, LanguageCore.getByCode("de"));
    }
}
