/*
 * Drives whole transactions through ServiceDispatcher against a local ProcessingServer, then
 * checks both the callbacks heard and what the server kept. setUp starts the server, adds a
 * cashier whose profile lists ALIPAY and ECOM instruments, and logs the dispatcher in, so every
 * test begins with a logged-in session and a counters holder. Most tests follow one call order:
 * startTransaction, wait for STARTED and init, sendOnline, wait for registration,
 * setUserInformation, then wait for confirmation. The Flow passed in queues each callback as a
 * word that expect consumes in order. Server-side results are read through user.operations and
 * user.transactionNumber.
 */
package ru.fenvavo.mpos.service.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.CountersDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.handling.transactions.EcomTransactionFlowHandler;
import ru.fenvavo.mpos.service.internal.impl.handling.CashTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.stub.server.ProcessingServer;

/**
 * Cash, Alipay and e-commerce transactions, cancels and the external application's requests, run
 * through ServiceDispatcher against the processing-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NonCardTransactionsTest {

    /**
     * The cash test reads the merchant name back as the firm title.
     */
    private static final String PROFILE = "{\"merchant\":{\"id\":\"M1\",\"name\":\"Shop\",\"address\":\"Main st. 1\"},"
            + "\"paymentInstruments\":[{\"type\":\"ALIPAY\",\"access\":true},{\"type\":\"ECOM\",\"access\":true}]}";
    /**
     * Events heard once sendOnline is called and the server registers the transaction: the
     * REGISTERING_OPERATION status, then WAITING_FOR_CONFIRM, then the request for user
     * information.
     */
    private static final String[] REGISTERED = {"REGISTERING_OPERATION", "WAITING_FOR_CONFIRM", "userInformation"};
    /**
     * Events heard after setUserInformation: the CONFIRMING status, the transaction data, then
     * completion; run() returns the data captured at the data event.
     */
    private static final String[] CONFIRMED = {"CONFIRMING", "data", "completed"};

    private ProcessingServer server;
    private ProcessingServer.User user;
    private ServiceDispatcher dispatcher;
    private CountersDataHolder counters;

    @Before
    public void setUp() throws InterruptedException {
        // Port 0 is passed in, and the dispatcher's URL is later built from getPort(), so the port
        // actually used comes from the running server.
        server = new ProcessingServer(0);
        server.start();
        user = server.addUser("cashier", "secret", JsonParser.parseString(PROFILE).getAsJsonObject());
        Context context = RuntimeEnvironment.getApplication();
        // Sets ANDROID_ID under Robolectric so a device identifier is present before the
        // dispatcher is built.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        dispatcher = new ServiceDispatcher(context, "http://127.0.0.1:" + server.getPort() + "/mpos");
        // Login reports through a callback; the queue hands the Result to this thread, and a
        // 20-second poll that times out returns null, failing the test at getResultType.
        BlockingQueue<Result> login = new LinkedBlockingQueue<>();
        dispatcher.login(login::add, "cashier", "secret");
        assertEquals(ResultType.SUCCESSFUL, login.poll(20, TimeUnit.SECONDS).getResultType());
        // Taken after login so each test reads the counters of the logged-in session; as the
        // tests' numbering shows, the first transaction then gets number 1.
        counters = dispatcher.getDynamicDataHolder().getCountersDataHolder();
    }

    @After
    public void tearDown() {
        // Stops the server so that each test's setUp works with a new server instance.
        server.stop();
    }

    @Test
    public void cashPaymentOfTwoGoodsIsRegisteredConfirmedAndKept() throws InterruptedException {
        Flow flow = new Flow();
        dispatcher.startTransaction(dto(TransactionTypeConv.PAYMENT, null, 3700L), flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect(REGISTERED);
        dispatcher.setUserInformation(new TransactionConfirmationDto("buyer@example.com", null));
        flow.expect(CONFIRMED);
        // A 200 ms poll that hears nothing shows that completion is the last callback.
        assertNull("more events", flow.events.poll(200, TimeUnit.MILLISECONDS));

        assertEquals(Long.valueOf(3700), flow.data.getTransactionAmount());
        assertEquals(Integer.valueOf(1), flow.data.getTransactionNumber());
        assertEquals("Shop", flow.data.getFirmTitle());
        // The counter holds the next number to use: payment 1 leaves it at 2.
        assertEquals(Integer.valueOf(2), counters.getTransactionNumber());
        // One operation is kept on the server, with CASH as its instrument because the dto gave no
        // money-interaction type.
        assertEquals(1, user.operations.size());
        JsonObject kept = user.operations.get(0);
        assertEquals(3700, kept.get("amount").getAsLong());
        assertEquals(1, kept.get("transactionNumber").getAsInt());
        assertEquals("CASH", kept.get("instrument").getAsString());
    }

    @Test
    public void cashRefundReturnsAKeptPayment() throws InterruptedException {
        TransactionData payment = run(dto(TransactionTypeConv.PAYMENT, null, 3700L));
        TransactionDto refund = dto(TransactionTypeConv.REFUND, null, 3700L);
        // The refund names the payment by its operational day and transaction number.
        refund.setOriginalOperationalDayNumber(payment.getOperationalDayNumber());
        refund.setOriginalTransactionNumber(payment.getTransactionNumber());
        TransactionData refunded = run(refund);

        assertEquals(TransactionTypeConv.REFUND, refunded.getTransactionType());
        // The refund takes the next number, 2, and moves the counter to 3.
        assertEquals(Integer.valueOf(2), refunded.getTransactionNumber());
        assertEquals("REFUND", user.operations.get(1).get("transactionType").getAsString());
        assertEquals(Integer.valueOf(3), counters.getTransactionNumber());
    }

    @Test
    public void alipayPaymentAndRefund() throws InterruptedException {
        TransactionData payment = run(dto(TransactionTypeConv.PAYMENT, TransactionMoneyInteractionType.ALIPAY, 5000L));
        assertEquals(TransactionMoneyInteractionType.ALIPAY, payment.getMoneyInteractionType());
        // The firm id checked here joins the instrument name and the cashier login, not the
        // profile's merchant id.
        assertEquals("ALIPAY-cashier", payment.getFirmId());
        // A refund of 2000 against the 5000 payment is accepted and kept as a second ALIPAY
        // operation.
        TransactionDto refund = dto(TransactionTypeConv.REFUND, TransactionMoneyInteractionType.ALIPAY, 2000L);
        // Day 1 is given as a literal here, while the cash refund reads it from the payment.
        refund.setOriginalOperationalDayNumber(1);
        refund.setOriginalTransactionNumber(payment.getTransactionNumber());
        run(refund);

        assertEquals(Arrays.asList("PAYMENT", "REFUND"), field("transactionType"));
        assertEquals(Arrays.asList("ALIPAY", "ALIPAY"), field("instrument"));
    }

    @Test
    public void ecomPaymentGetsTheFormAndPreviewAndRefundCompletesOnRegistration() throws InterruptedException {
        Flow flow = new Flow();
        dispatcher.startTransaction(dto(TransactionTypeConv.PAYMENT, TransactionMoneyInteractionType.ECOM, 12000L), flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect(REGISTERED);
        // After registration an ECOM payment hears two more callbacks from
        // EcomTransactionFlowHandler: the form URL and a preview of the transaction data.
        flow.expect("formUrl", "preview");
        // The form URL points at the same local server under /ecom/form/, and the whole path is
        // compared.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/ecom/form/1-1-1", flow.formUrl);
        assertEquals(Long.valueOf(12000), flow.preview.getTransactionAmount());
        // No buyer contact is passed; null still moves the payment on to CONFIRMING.
        dispatcher.setUserInformation(null);
        flow.expect(CONFIRMED);

        TransactionDto refund = dto(TransactionTypeConv.REFUND, TransactionMoneyInteractionType.ECOM, 12000L);
        refund.setOriginalOperationalDayNumber(1);
        refund.setOriginalTransactionNumber(1);
        Flow refundFlow = new Flow();
        dispatcher.startTransaction(refund, refundFlow);
        refundFlow.expect("STARTED", "init");
        dispatcher.sendOnline();
        refundFlow.expect(REGISTERED);
        // An ECOM refund completes straight after registration with a preview and no form URL, and
        // without the CONFIRMING and data events that a payment gets.
        refundFlow.expect("preview", "completed");
        assertNull(refundFlow.formUrl);
        assertEquals(Arrays.asList("PAYMENT", "REFUND"), field("transactionType"));
    }

    @Test
    public void cancelReversesCashAlipayAndEcomPaymentsOnTheServer() throws InterruptedException {
        // Runs the same pay-then-cancel steps for cash (null), ALIPAY and ECOM.
        for (TransactionMoneyInteractionType type : Arrays.asList(null, TransactionMoneyInteractionType.ALIPAY,
                TransactionMoneyInteractionType.ECOM)) {
            // Read before the payment, this is the number the payment will get, and the cancel
            // gets number + 1; starting from 1 the pairs run 1 and 2, 3 and 4, then 5 and 6.
            int number = counters.getTransactionNumber();
            Flow payment = new Flow();
            dispatcher.startTransaction(dto(TransactionTypeConv.PAYMENT, type, 1000L), payment);
            payment.expect("STARTED", "init");
            dispatcher.sendOnline();
            payment.expect(REGISTERED);
            if (type == TransactionMoneyInteractionType.ECOM) {
                payment.expect("formUrl", "preview");
            }
            dispatcher.setUserInformation(null);
            payment.expect(CONFIRMED);

            // A cancel carries no amount; it names the payment through the reversal day and number
            // fields instead of the original ones a refund uses.
            TransactionDto cancel = dto(TransactionTypeConv.CANCEL, type, null);
            cancel.setOperationalDayNumberForReversal(1);
            cancel.setTransactionNumberForReversal(number);
            TransactionData cancelled = run(cancel);
            assertEquals(TransactionTypeConv.CANCEL, cancelled.getTransactionType());
            assertEquals(Integer.valueOf(number + 1), cancelled.getTransactionNumber());
        }
        // Cancels add no operations of their own; the three kept payments are each marked
        // reversed.
        assertEquals(Arrays.asList(true, true, true), reversed());
        // Six transactions leave the next number at 7 on the device and on the server alike.
        assertEquals(Integer.valueOf(7), counters.getTransactionNumber());
        assertEquals(7, user.transactionNumber);

        // The same payment cannot be cancelled twice.
        TransactionDto again = dto(TransactionTypeConv.CANCEL, null, null);
        again.setOperationalDayNumberForReversal(1);
        again.setTransactionNumberForReversal(1);
        Flow flow = new Flow();
        dispatcher.startTransaction(again, flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        // Payment 1 was already cancelled in the loop, so the server answers this second cancel
        // with an error right after WAITING_FOR_CONFIRM, before any user information is asked for.
        flow.expect("REGISTERING_OPERATION", "WAITING_FOR_CONFIRM", "error");
        assertEquals("Operation not found", flow.error.getFinalDescription());
    }

    @Test
    public void aDeclinedPaymentEndsInAnErrorAndMovesTheCountersAsOneTransaction() throws InterruptedException {
        Flow flow = new Flow();
        // The server declines this 2,000,000 amount and answers with code 5.
        dispatcher.startTransaction(dto(TransactionTypeConv.PAYMENT, null, 2_000_000L), flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect("REGISTERING_OPERATION", "WAITING_FOR_CONFIRM", "error");

        assertEquals("Declined by host", flow.error.getFinalDescription());
        assertEquals("5", flow.error.getCode());
        // The declined attempt still used number 1, so both counters stand at 2.
        assertEquals(Integer.valueOf(2), counters.getTransactionNumber());
        assertEquals(2, user.transactionNumber);
        assertTrue(user.operations.isEmpty());
        // The next payment goes under the next number on both sides.
        assertEquals(Integer.valueOf(2), run(dto(TransactionTypeConv.PAYMENT, null, 100L)).getTransactionNumber());
        // The server stores this payment as number 2, and it is the first entry in its list
        // because the declined attempt was not kept.
        assertEquals(2, user.operations.get(0).get("transactionNumber").getAsInt());
        // A handler built without the counters' holder leaves a transaction's numbers as they are.
        TransactionDto alone = dto(TransactionTypeConv.PAYMENT, null, 100L);
        new CashTransactionInternalHandlerImpl(null, null, null, null, alone).onIncreaseTransactionNumberAndOperDay();
        assertNull(alone.getTransactionNumber());
    }

    @Test
    public void aConfirmWithoutAnswerIsRepeatedAndTheLastTransactionReversed() throws InterruptedException {
        Flow flow = new Flow();
        dispatcher.startTransaction(dto(TransactionTypeConv.PAYMENT, null, 4200L), flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect(REGISTERED);
        // With the server unreachable, confirming ends in a retry callback rather than an error,
        // and nothing is kept.
        server.transactions.setReachable(false);
        dispatcher.setUserInformation(null);
        flow.expect("CONFIRMING", "retry");
        assertTrue(user.operations.isEmpty());

        server.transactions.setReachable(true);
        // Repeats the confirm request that failed; the flow then hears the full confirmation
        // sequence, and the payment is kept once.
        dispatcher.tryToRepeatExecuteLastRequest();
        flow.expect(CONFIRMED);
        assertEquals(1, user.operations.size());

        // A full reversal of the last transaction hears only data and completed, marks the kept
        // payment reversed, and uses number 2, which moves the counter to 3.
        dispatcher.sendTransactionReversalRequest(RevertMode.FULL);
        flow.expect("data", "completed");
        assertEquals(Arrays.asList(true), reversed());
        assertEquals(Integer.valueOf(3), counters.getTransactionNumber());
    }

    @Test
    public void anOutsideApplicationsCashPaymentRunsFromItsJsonAndGetsTheFinalResult() throws InterruptedException {
        // The amount is price times quantity scaled down by quantityExponent: 89000 × 350 / 10^3 =
        // 31150, plus 6500 × 1 = 6500, giving the 37650 checked below.
        String request = "{\"token\":\"t-1\",\"login\":\"cashier\",\"goods\":["
                + "{\"originalPrice\":89000,\"quantity\":350,\"quantityExponent\":3},"
                + "{\"originalPrice\":6500,\"quantity\":1,\"quantityExponent\":0}]}";
        Flow flow = new Flow();
        // The external request produces the same flow events as a transaction started with
        // startTransaction.
        dispatcher.inputExternalApplicationData("CASH_PAYMENT", request, "com.example.shop", "preferences", flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect(REGISTERED);
        dispatcher.setUserInformation(null);
        flow.expect(CONFIRMED);
        assertEquals(Long.valueOf(37650), flow.data.getTransactionAmount());
        // The final result is written to the calling package's SharedPreferences, where savedFor
        // reads it.
        JsonObject result = savedFor("com.example.shop");
        assertEquals("CASH_PAYMENT", result.get("operation").getAsString());
        JsonObject payment = result.getAsJsonObject("result");
        assertEquals("0", payment.get("code").getAsString());
        assertEquals("COMPLETE", payment.get("processStep").getAsString());
        assertEquals("37650", payment.get("amount").getAsString());

        Flow malformed = new Flow();
        // Truncated JSON starts no transaction, but an UNKNOWN result carrying a resultString
        // replaces the earlier one in the same preferences, and the server still holds only the
        // earlier payment.
        dispatcher.inputExternalApplicationData("CASH_PAYMENT", "{\"goods\":[", "com.example.shop", "preferences", malformed);
        JsonObject error = savedFor("com.example.shop");
        assertEquals("UNKNOWN", error.get("operation").getAsString());
        assertEquals("", error.getAsJsonObject("result").get("code").getAsString());
        assertNotNull(error.getAsJsonObject("result").get("resultString"));
        assertNull(malformed.events.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(1, user.operations.size());
    }

    /**
     * Reads the last result stored for a calling package under externalApplicationResultData; each
     * write replaces the one before, and a missing value fails the test.
     */
    private static JsonObject savedFor(String callApp) {
        String json = RuntimeEnvironment.getApplication().getSharedPreferences(callApp, Context.MODE_PRIVATE)
                .getString("externalApplicationResultData", null);
        assertNotNull(json);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Runs one transaction through the full successful sequence and returns the data from its data
     * event; the test fails if any step differs or takes longer than 20 seconds.
     */
    private TransactionData run(TransactionDto transactionDto) throws InterruptedException {
        Flow flow = new Flow();
        dispatcher.startTransaction(transactionDto, flow);
        flow.expect("STARTED", "init");
        dispatcher.sendOnline();
        flow.expect(REGISTERED);
        dispatcher.setUserInformation(null);
        flow.expect(CONFIRMED);
        return flow.data;
    }

    /**
     * A null moneyType means cash. For ALIPAY and ECOM it also sets the PIDataType constant with
     * the same name, and valueOf throws if no such constant exists.
     */
    private static TransactionDto dto(TransactionTypeConv type, TransactionMoneyInteractionType moneyType, Long amount) {
        TransactionDto dto = new TransactionDto();
        dto.setTransactionType(type);
        dto.setTransactionMoneyInteractionType(moneyType);
        dto.setTransactionAmount(amount);
        if (moneyType == TransactionMoneyInteractionType.ALIPAY || moneyType == TransactionMoneyInteractionType.ECOM) {
            dto.setPiDataType(PIDataType.valueOf(moneyType.name()));
        }
        return dto;
    }

    /**
     * Collects one field from each kept operation, in the order the server stored them.
     */
    private List<String> field(String name) {
        List<String> values = new ArrayList<>();
        user.operations.forEach(operation -> values.add(operation.get(name).getAsString()));
        return values;
    }

    /**
     * Works like field, but for each operation's boolean reversed flag.
     */
    private List<Boolean> reversed() {
        List<Boolean> values = new ArrayList<>();
        user.operations.forEach(operation -> values.add(operation.get("reversed").getAsBoolean()));
        return values;
    }

    /**
     * Adds the e-commerce callbacks to what the flow handler hears.
     */
    static class Flow extends TransactionFlowEvents implements EcomTransactionFlowHandler {
        /**
         * Set before the matching event is queued, so a test that reads it after expect sees the
         * value.
         */
        volatile TransactionData preview;
        volatile String formUrl;

        @Override
        public void onFormUrlRequested(String url) {
            formUrl = url;
            events.add("formUrl");
        }

        @Override
        public void onPreviewTransactionDataReceived(TransactionData transactionData) {
            preview = transactionData;
            events.add("preview");
        }
    }
}
