/*
 * Runs whole card flows through ServiceDispatcher: setUp logs a cashier in to a local
 * ProcessingServer, checks the connection and takes the reader for transactions; each test then
 * puts a card into the contact, contactless or magnetic interface and follows the flow. Flow turns
 * each callback into a named event, so tests assert exact event sequences, then card data, error
 * codes, the operations the server kept and the transaction counters. By these assertions the
 * server declines an amount of 5051 and does not answer 5052, and declined payments, reversals and
 * cancels each use a transaction number.
 */
package ru.fenvavo.mpos.service.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.*;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vanstone.l2.Common;
import com.vanstone.l2.PAYWAVE_TERM_PARAM;
import com.vanstone.l2.PayWave;
import com.vanstone.l2.QUICS_TERM_PARAM;
import com.vanstone.l2.qUICS;
import com.vanstone.trans.api.IcCardApi;
import com.vanstone.trans.api.MagCardApi;
import com.vanstone.trans.api.PedApi;
import com.vanstone.trans.api.PiccApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.CountersDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.data.dynamic.objects.Status;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ReaderStateHolders;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionQualifiersConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.stub.server.CardExchanges;
import ru.fenvavo.mpos.stub.server.ProcessingServer;

/**
 * Card transactions on the A90 reader's stand-ins, run through ServiceDispatcher against the
 * processing-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTransactionsTest {

    /**
     * Masked in results as its first digit and last four: "4***********5678".
     */
    private static final String PAN = "4276550012345678";
    private static final String PROFILE = "{\"merchant\":{\"id\":\"M1\",\"name\":\"Shop\"}}";

    /**
     * A chip or contactless read with a PIN on the virtual PIN pad, ending with the card data
     * callback.
     */
    private static final String[] READ_WITH_PIN = {"CARD_INSERTED", "CARD_DATA_PROCESSING", "PINPAD_ENTER_PIN_STARTED", "cardData"};
    /**
     * Going online and confirming, ending with the transaction data and completion.
     */
    private static final String[] ONLINE_AND_CONFIRMED = {"GO_ONLINE", "CONFIRMING", "data", "completed"};

    private ProcessingServer server;
    private ProcessingServer.User user;
    private ServiceDispatcher dispatcher;
    private CountersDataHolder counters;

    @Before
    public void setUp() throws Exception {
        // No card left in any interface by an earlier test.
        IcCardApi.remove();
        PiccApi.remove();
        loadMaster(MASTER);
        // Loads DATA_KEY, encrypted under MASTER, into the PED after the master key and before any
        // flow starts.
        PedApi.PEDWriteWKey_Api(1, 3, 0x83, ByteUtils.hexStringToBytes(underMaster(DATA_KEY)));
        // The PIN the PED returns when a flow asks for one.
        PedApi.pin = "1234";
        // Port 0 lets the server take a free port; getPort gives it for the service URL.
        server = new ProcessingServer(0);
        server.start();
        // The user handle is kept so tests can inspect user.operations, the operations the server
        // stored.
        user = server.addUser("cashier", "secret", JsonParser.parseString(PROFILE).getAsJsonObject());
        Context context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID so the device identity is the same in every test.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        dispatcher = new ServiceDispatcher(context, "http://127.0.0.1:" + server.getPort() + "/mpos");
        BlockingQueue<Result> results = new LinkedBlockingQueue<>();
        dispatcher.login(results::add, "cashier", "secret");
        // Each setup step waits up to 20 seconds; one that never answers fails here on a null
        // result.
        assertEquals(ResultType.SUCCESSFUL, results.poll(20, TimeUnit.SECONDS).getResultType());
        dispatcher.getConfigurationService().checkConnection(results::add);
        assertEquals(ResultType.SUCCESSFUL, results.poll(20, TimeUnit.SECONDS).getResultType());
        BlockingQueue<GetCardReaderForTransactionResult> reader = new LinkedBlockingQueue<>();
        dispatcher.getCardReaderForTransaction(reader::add, CardReaderType.AISINO_A90);
        assertEquals(ResultType.SUCCESSFUL, reader.poll(20, TimeUnit.SECONDS).getResultType());
        // A virtual PIN pad is why the PIN events appear in READ_WITH_PIN.
        assertTrue(dispatcher.getConfigurationService().isVirtualPinPadDevice());
        // Shared counters, read after flows to check the transaction and day numbers.
        counters = dispatcher.getDynamicDataHolder().getCountersDataHolder();
    }

    @After
    public void tearDown() {
        server.stop();
        IcCardApi.remove();
        PiccApi.remove();
    }

    @Test
    public void chipContactlessAndSwipedPaymentsGoOnlineAndAreConfirmedWithTheMaskedCardAndAuthCode() throws Exception {
        // CVM rule "0203" and expiry 301231, later than the 251231 that
        // anExpiredCardStopsThePayment uses to fail the date check.
        IcCardApi.insert(card("0203", "301231"));
        Flow chip = pay(TransactionTypeConv.PAYMENT, 12300L);
        chip.expect(READ_WITH_PIN);
        chip.expect(ONLINE_AND_CONFIRMED);
        assertEquals("4***********5678", chip.data.getCardNumber());
        assertEquals("000001", chip.data.getAuthorizationCode());
        // The first transaction of the day is number 1 and the server's first approval code is
        // 000001.
        assertEquals(Integer.valueOf(1), chip.data.getTransactionNumber());
        IcCardApi.remove();
        // The service starts again: the CA keys the A90 took are known for the reader it recorded.
        ReaderStateHolders.start(RuntimeEnvironment.getApplication());

        // Two taps in a row: the second, shorter merchant id is all that the contactless kernels keep.
        String[] merchantIds = {"MRC0808-7715", "KOFE-12"};
        for (int i = 0; i < merchantIds.length; i++) {
            PiccApi.tap(new byte[]{1, 2, 3, 4}, card("0203", "301231"));
            TransactionDto tapped = cardTransaction(TransactionTypeConv.PAYMENT, 4500L);
            // The given TTQ must reach the kernel unchanged; tag 9F66 is read back below.
            tapped.setTransactionQualifiersConv(new TransactionQualifiersConv("2600C000"));
            tapped.setMerchantId(merchantIds[i]);
            Flow contactless = pay(tapped);
            contactless.expect(READ_WITH_PIN);
            byte[] ttq = new byte[4];
            Common.Common_GetTLV_Api(0x9F66, ttq);
            assertEquals("2600C000", ByteUtils.bytesToHexString(ttq));
            byte[] tvr = new byte[5];
            Common.Common_GetTLV_Api(0x95, tvr);
            assertEquals("0000000000", ByteUtils.bytesToHexString(tvr));
            // The CA keys taken before the restart still count as equal for the recorded reader.
            assertTrue(PublicKeyHolder.isEqualsList());
            contactless.expect(ONLINE_AND_CONFIRMED);
            // Approval codes continue from the chip payment: i = 0 gives 000002, i = 1 gives
            // 000003.
            assertEquals("00000" + (i + 2), contactless.data.getAuthorizationCode());
            PiccApi.remove();
        }
        PAYWAVE_TERM_PARAM payWave = new PAYWAVE_TERM_PARAM();
        PayWave.PayWave_GetParam_Api(payWave);
        QUICS_TERM_PARAM quickPass = new QUICS_TERM_PARAM();
        qUICS.GetParam_Api(quickPass);
        // trim() strips the NUL or space padding of the fixed-length MerchId field; a tail of the
        // 12-character MRC0808-7715 left behind the 7-character KOFE-12 would make this fail.
        assertEquals("KOFE-12", new String(payWave.Common.MerchId, StandardCharsets.US_ASCII).trim());
        assertEquals("KOFE-12", new String(quickPass.Common.MerchId, StandardCharsets.US_ASCII).trim());

        // Track 2 with "=" as separator and 3012 as expiry, so swiped data also carries the PAN
        // masked below.
        MagCardApi.swipe(null, PAN + "=30121011234567890", null);
        Flow swiped = pay(TransactionTypeConv.PAYMENT, 700L);
        // A swipe has no PIN events and the flow stops at "userInformation" until
        // setUserInformation is called.
        swiped.expect("CARD_INSERTED", "CARD_DATA_PROCESSING", "cardData", "GO_ONLINE", "userInformation");
        dispatcher.setUserInformation(new TransactionConfirmationDto("buyer@example.com", null));
        swiped.expect("CONFIRMING", "data", "completed");
        assertEquals("4***********5678", swiped.data.getCardNumber());
        assertEquals("000004", swiped.data.getAuthorizationCode());

        // Four payments numbered 1 to 4, so the next number is 5, and the server kept all four.
        assertEquals(Integer.valueOf(5), counters.getTransactionNumber());
        assertEquals(4, user.operations.size());
        JsonObject kept = user.operations.get(0);
        assertEquals("4***********5678", kept.get("maskedPan").getAsString());
        assertEquals("000001", kept.get("authorizationCode").getAsString());
        assertEquals("CARD", kept.get("instrument").getAsString());
    }

    @Test
    public void aCardPaymentIsRefundedAndAnotherCancelled() throws Exception {
        IcCardApi.insert(card("0203", "301231"));
        Flow payment = pay(TransactionTypeConv.PAYMENT, 9000L);
        payment.expect(READ_WITH_PIN);
        payment.expect(ONLINE_AND_CONFIRMED);
        TransactionDto refund = cardTransaction(TransactionTypeConv.REFUND, 4000L);
        // The refund points at day 1, transaction 1, the payment just made.
        refund.setOriginalOperationalDayNumber(1);
        refund.setOriginalTransactionNumber(1);
        Flow refunded = pay(refund);
        refunded.expect(READ_WITH_PIN);
        refunded.expect(ONLINE_AND_CONFIRMED);
        assertEquals(TransactionTypeConv.REFUND, refunded.data.getTransactionType());
        assertEquals("REFUND", user.operations.get(1).get("transactionType").getAsString());

        TransactionDto cancel = cardTransaction(TransactionTypeConv.CANCEL, 9000L);
        cancel.setOperationalDayNumberForReversal(1);
        cancel.setTransactionNumberForReversal(1);
        Flow cancelled = new Flow();
        dispatcher.startTransaction(cancel, cancelled);
        // A cancel reads no card: after starting it goes to the host without card events.
        cancelled.expect("STARTED", "REGISTERING_OPERATION", "WORKING_WITH_HOST", "CONFIRMING", "data", "completed");
        assertEquals(TransactionTypeConv.CANCEL, cancelled.data.getTransactionType());
        // The server marks the cancelled payment, its first operation, as reversed.
        assertTrue(user.operations.get(0).get("reversed").getAsBoolean());
        // Payment 1, refund 2, cancel 3, so the next is 4.
        assertEquals(Integer.valueOf(4), counters.getTransactionNumber());
    }

    @Test
    public void aPaymentTheHostDeclinesEndsInAnErrorAndIsNotConfirmed() throws Exception {
        IcCardApi.insert(card("0203", "301231"));
        Flow flow = pay(TransactionTypeConv.PAYMENT, 5051L);
        flow.expect(READ_WITH_PIN);
        flow.expect("GO_ONLINE", "dataError", "error");
        assertEquals("5", flow.error.getCode());
        assertEquals("Declined by host", flow.error.getFinalDescription());
        // Nothing was stored on the server, yet number 1 was used, so the next number is 2.
        assertTrue(user.operations.isEmpty());
        assertEquals(Integer.valueOf(2), counters.getTransactionNumber());
        // No further event within 300 ms after the error.
        assertNull(flow.events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aPaymentTheHostDidNotAnswerIsReversedBeforeTheNextCardTransaction() throws Exception {
        IcCardApi.insert(card("0203", "301231"));
        // The payment the server did not answer stays saved as IN_PROCESS, number 1.
        Flow unanswered = pay(TransactionTypeConv.PAYMENT, 5052L);
        unanswered.expect(READ_WITH_PIN);
        unanswered.expect("GO_ONLINE", "dataError", "error");
        SavedLastTransactionData open = LastTransactionHolder.getInstance().getSavedFailTransaction();
        assertEquals(Status.IN_PROCESS, open.getStatus());
        assertEquals(Integer.valueOf(1), open.getTransactionNumber());

        // The next payment shows the usual event sequence, yet before it the open payment is
        // reversed and the saved failure cleared.
        Flow next = pay(TransactionTypeConv.PAYMENT, 300L);
        next.expect(READ_WITH_PIN);
        next.expect(ONLINE_AND_CONFIRMED);
        assertNull(LastTransactionHolder.getInstance().getSavedFailTransaction());
        assertEquals(Status.SUCCESS, LastTransactionHolder.getInstance().getLastTransaction().getStatus());
        // 1 the unanswered payment, 2 its reversal, 3 the next payment.
        assertEquals(Integer.valueOf(3), next.data.getTransactionNumber());
        // The server kept only the next payment, numbered 3.
        assertEquals(3, user.operations.get(0).get("transactionNumber").getAsInt());
    }

    @Test
    public void anExpiredCardStopsThePayment() throws Exception {
        // Expiry 251231 ends the flow with EXP_DATE after the card is read, before going online.
        IcCardApi.insert(card("0203", "251231"));
        Flow flow = pay(TransactionTypeConv.PAYMENT, 1000L);
        flow.expect(READ_WITH_PIN);
        flow.expect("error");
        assertEquals(AllReaderErrorConv.EXP_DATE.getCode(), flow.error.getCode());
        assertNull(flow.events.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(user.operations.isEmpty());
    }

    @Test
    public void reconciliationClosesTheDayAndTheCountersTakeTheNewDay() throws Exception {
        // One operation preloaded on the server so the day has something to reconcile.
        server.addOperation("cashier", 100, "643", "4***********5678", "000009");
        Flow flow = new Flow();
        dispatcher.startTransaction(cardTransaction(TransactionTypeConv.RECONCILIATION, null), flow);
        flow.expect("STARTED", "REGISTERING_OPERATION", "WORKING_WITH_HOST", "CONFIRMING", "completed");
        assertNull(flow.events.poll(300, TimeUnit.MILLISECONDS));
        // The reconciliation closes the day: day 2 starts at transaction 1 and the server's
        // operations are emptied.
        assertEquals(Integer.valueOf(2), counters.getOperationalDayNumber());
        assertEquals(Integer.valueOf(1), counters.getTransactionNumber());
        assertTrue(user.operations.isEmpty());
    }

    @Test
    public void closeDayReturnsTheCardPaymentsAndOpensTheNextDay() throws Exception {
        IcCardApi.insert(card("0203", "301231"));
        Flow card = pay(TransactionTypeConv.PAYMENT, 1000L);
        card.expect(READ_WITH_PIN);
        card.expect(ONLINE_AND_CONFIRMED);
        TransactionDto cash = new TransactionDto();
        cash.setTransactionType(TransactionTypeConv.PAYMENT);
        cash.setTransactionAmount(500L);
        Flow flow = new Flow();
        dispatcher.startTransaction(cash, flow);
        // A payment with no card waits at "init" until sendOnline is called.
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect("REGISTERING_OPERATION", "WAITING_FOR_CONFIRM", "userInformation");
        // A null user information is accepted and the flow goes on to confirm.
        dispatcher.setUserInformation(null);
        flow.expect("CONFIRMING", "data", "completed");
        card = pay(TransactionTypeConv.PAYMENT, 2500L);
        card.expect(READ_WITH_PIN);
        card.expect(ONLINE_AND_CONFIRMED);
        // A copy of the day's operations, put back on the server before the second close-day.
        List<JsonObject> day = new ArrayList<>(user.operations);
        user.operations.get(0).addProperty("checkNumber", "");
        // Blank check number and fiscal flag on the first operation; the batch reports the check
        // number back as "".
        user.operations.get(0).addProperty("fiscalCheckPrinted", "");

        BlockingQueue<CloseDayResult> results = new LinkedBlockingQueue<>();
        dispatcher.closeDay(results::add);
        CloseDayResult closed = results.poll(20, TimeUnit.SECONDS);
        assertEquals(ResultType.SUCCESSFUL, closed.getResultType());
        List<Transaction> batch = closed.getTransactions();
        // Only the two card payments are in the batch, while the summary amount 4000 is 1000 + 500
        // + 2500, so it counts the 500 cash payment too.
        assertEquals(2, batch.size());
        assertEquals("4***********5678", batch.get(0).getMaskedPan());
        assertEquals("", batch.get(0).getCheckNumber());
        assertEquals(Long.valueOf(2500), batch.get(1).getAmount());
        // Card 1, cash 2, card 3; the second card payment has code 000002 because the cash payment
        // got none.
        assertEquals(Integer.valueOf(3), batch.get(1).getTransactionNumber());
        assertEquals("000002", batch.get(1).getAuthorizationCode());
        assertNotNull(batch.get(1).getDate());
        assertEquals(Long.valueOf(4000), closed.getCloseDayResponseInfos().get(0).getAmount());
        assertEquals(Integer.valueOf(2), counters.getOperationalDayNumber());
        assertEquals(Integer.valueOf(1), counters.getTransactionNumber());
        // The printer's day counter follows to day 2.
        assertEquals(Integer.valueOf(2), dispatcher.getDynamicDataHolder().getCountersPrinterDataHolder().getOperationalDayNumber());

        // The same operations again, in an answer with the structured records only.
        server.setCloseDayTextRecords(false);
        // The same operations again; the batch read from structured records keeps the original
        // numbers and day 1, and the day counter moves on to 3.
        user.operations.addAll(day);
        dispatcher.closeDay(results::add);
        batch = results.poll(20, TimeUnit.SECONDS).getTransactions();
        assertEquals(2, batch.size());
        assertEquals(Integer.valueOf(3), batch.get(1).getTransactionNumber());
        assertEquals(Integer.valueOf(1), batch.get(1).getOperationalDayNumber());
        assertEquals(Integer.valueOf(3), counters.getOperationalDayNumber());

        server.stop();
        dispatcher.closeDay(results::add);
        CloseDayResult failed = results.poll(20, TimeUnit.SECONDS);
        assertEquals(ResultType.WITH_EXCEPTION, failed.getResultType());
        assertTrue(failed.getTransactions().isEmpty());
        // With the server stopped the close-day fails WITH_EXCEPTION, returns no transactions and
        // leaves the day at 3.
        assertEquals(Integer.valueOf(3), counters.getOperationalDayNumber());
    }

    @Test
    public void theA90GivesNoTerminalIdsSoTidAndReconciliationWithoutClosingTheDayEndInOldVersion() throws Exception {
        // Both types end with OLD_VERSION right after STARTED.
        for (TransactionTypeConv type : new TransactionTypeConv[]{TransactionTypeConv.TID_REQUEST, TransactionTypeConv.RECONCILIATION_NOT_CLOSE_DAY}) {
            Flow flow = new Flow();
            dispatcher.startTransaction(cardTransaction(type, null), flow);
            flow.expect("STARTED", "error");
            assertEquals(AllError.OLD_VERSION.getCode(), flow.error.getCode());
        }
    }

    @Test
    public void firmwareIsDownloadedOnceAndOfferedToTheReader() throws Exception {
        for (int run = 0; run < 2; run++) {
            Flow flow = new Flow();
            dispatcher.startTransaction(cardTransaction(TransactionTypeConv.UPDATE_FIRMWARE, null), flow);
            flow.expect("STARTED", "UPDATE_STARTED", "error");
            // The A90 takes no firmware.
            assertEquals(AllReaderErrorConv.FIRMWARE_UPLOAD_ABORTED.getCode(), flow.error.getCode());
        }
        // Two runs, one download: the second run does not fetch the firmware file again.
        assertEquals(1, server.cards.getFirmwareFileDownloads());
    }

    @Test
    public void aFullDayAsksForReconciliationDuringAPayment() throws Exception {
        // Fills the server's day to DAY_CAPACITY so the next payment has no room once it goes
        // online.
        for (int i = 0; i < CardExchanges.DAY_CAPACITY; i++) {
            server.addOperation("cashier", 100, "643", null, null);
        }
        IcCardApi.insert(card("0203", "301231"));
        Flow flow = pay(TransactionTypeConv.PAYMENT, 1000L);
        flow.expect(READ_WITH_PIN);
        // The flow ends at "reconciliationRequired" after going online, and nothing follows.
        flow.expect("GO_ONLINE", "reconciliationRequired");
        assertNull(flow.events.poll(300, TimeUnit.MILLISECONDS));
    }

    /**
     * Starts a card transaction; the flow handler has heard it registered and the reader waiting
     * for the card.
     */
    private Flow pay(TransactionTypeConv type, Long amount) throws Exception {
        return pay(cardTransaction(type, amount));
    }

    /**
     * The card is put in before pay() is called, so reading starts once the insert prompt is
     * reached and READ_WITH_PIN can follow.
     */
    private Flow pay(TransactionDto dto) throws Exception {
        Flow flow = new Flow();
        dispatcher.startTransaction(dto, flow);
        flow.expect("STARTED", "REGISTERING_OPERATION", "WORKING_WITH_HOST", "CONFIGURATION_COMPLETED", "PLEASE_INSERT_CARD");
        return flow;
    }

    /**
     * Builds EMV tags for one card: 4F the AID, 5A the PAN, 57 track 2 equivalent data, 5F24 the
     * expiry, 8E a CVM list of eight zero bytes then the rule, 8F the CA key index 92 also sent in
     * the configuration, and 9F34 the rule plus "00". With expiry 301231, tag 57 is PAN +
     * "D3012201000F".
     */
    private static Map<String, String> card(String cvmRule, String expiry) {
        Map<String, String> tags = new HashMap<>();
        tags.put("4F", "A0000000031010");
        tags.put("50", "56495341");
        tags.put("5A", PAN);
        tags.put("57", PAN + "D" + expiry.substring(0, 4) + "201000F");
        tags.put("5F24", expiry);
        tags.put("8E", "0000000000000000" + cvmRule);
        tags.put("8F", "92");
        tags.put("9F26", "1122334455667788");
        tags.put("9F34", cvmRule + "00");
        return tags;
    }

    /**
     * Adds the card and reconciliation callbacks to what the flow handler hears.
     */
    static class Flow extends TransactionFlowEvents implements CardTransactionFlowHandler, ReconciliationFlowHandler {
        /**
         * volatile, since the callback thread writes it and the test thread reads it after seeing
         * "cardData".
         */
        volatile OnlineCardDataDto cardData;

        public void onCreatePinPadButtons() { }
        public void onShowPinPadKeyBoard(MessageButtonData messageButtonData) { }
        public void onUpdateElementPin(int countDigit) { }
        public void onCloseKeyboard() { }
        /**
         * Card data is stored before the event is queued, so it is set once expect sees
         * "cardData".
         */
        public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned) { cardData = onlineCardDataDto; events.add("cardData"); }
        public void onRequiredHostAddress() { }
        /**
         * Only the callbacks tests wait for add events; the UI callbacks stay silent so they never
         * appear in expected sequences.
         */
        public void onReconnectNeededToProcess() { events.add("reconnect"); }
        public void onReconciliationRequired() { events.add("reconciliationRequired"); }
        public void onReversalRequired(String description, String resultCode) { events.add("reversalRequired"); }
        public void onActivityUpdateUiThread() { }
        public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) { events.add("selectApplication"); }
        public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType) { }
    }
}
