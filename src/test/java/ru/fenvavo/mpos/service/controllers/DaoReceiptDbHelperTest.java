/*
 * Checks that DaoReceiptDbHelper writes receipts singly and as a list, and that they persist in
 * the named database file. A second helper opened on the same file reads them back with all fields
 * and in insertion order. Reads after a write are polled, because the test does not assume a write
 * is visible as soon as writeToDatabase returns.
 */
package ru.fenvavo.mpos.service.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.model.operdb.Receipt;

@RunWith(RobolectricTestRunner.class)
public class DaoReceiptDbHelperTest {

    /**
     * Rereads up to 100 times, 50 ms apart (about 5 s), until at least count receipts appear. It
     * returns the last read even if it is short, so the caller's size assertion reports the
     * failure.
     */
    private static List<Receipt> awaitReceipts(DaoReceiptDbHelper helper, int count) throws InterruptedException {
        List<Receipt> receipts = helper.readFromDatabase(Receipt.class);
        for (int i = 0; i < 100 && receipts.size() < count; i++) {
            Thread.sleep(50);
            receipts = helper.readFromDatabase(Receipt.class);
        }
        return receipts;
    }

    private static String fields(Receipt receipt) {
        // Joins the fields with spaces. A null INN prints as "null", which the third receipt's
        // expectation relies on.
        return receipt.getCheckNumber() + " " + receipt.getDocNumber() + " " + receipt.getPd() + " " + receipt.getDateAndTime().getTime()
                + " " + receipt.getInn();
    }

    @Test
    public void receiptsWrittenOneAndAListAtATimeAreReadBackAlsoAfterReopening() throws Exception {
        DaoReceiptDbHelper helper = new DaoReceiptDbHelper(RuntimeEnvironment.getApplication(), "receipts.db");
        helper.writeToDatabase(new Receipt(null, "1", "101", "00", new Date(1000L), "7707083893"));
        assertEquals(1, awaitReceipts(helper, 1).size());
        helper.writeToDatabase(Arrays.asList(new Receipt(null, "2", "102", "00", new Date(2000L), "7707083893"),
                new Receipt(null, "3", "103", "01", new Date(3000L), null)));
        assertEquals(3, awaitReceipts(helper, 3).size());
        helper.close();

        // Reuses the file name "receipts.db" so that reading from a new helper proves the data was
        // stored, not kept in memory.
        DaoReceiptDbHelper reopened = new DaoReceiptDbHelper(RuntimeEnvironment.getApplication(), "receipts.db");
        List<Receipt> receipts = reopened.readFromDatabase(Receipt.class);
        reopened.close();
        assertEquals(3, receipts.size());
        // Receipts come back in the order they were written: the single one first, then the list
        // in its own order.
        assertEquals("1 101 00 1000 7707083893", fields(receipts.get(0)));
        assertEquals("2 102 00 2000 7707083893", fields(receipts.get(1)));
        assertEquals("3 103 01 3000 null", fields(receipts.get(2)));
    }
}
