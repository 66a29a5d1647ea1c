/*
 * Walks a cashier's session end to end through the client interface: login, a cash payment
 * confirmed by the caller, a card payment, that payment's fiscal receipt, and close day, printing
 * every event to standard output. An in-process ProcessingServer serves the client, while static
 * hooks on the PedApi, PiccApi and PrinterApi classes supply keys, a PIN, the tapped card and the
 * paper roll. Transaction events go to a CardCalls queue and other results to a Results queue, and
 * each step blocks on its queue before the next call is made, since the client refuses calls made
 * out of order.
 */
package ru.fenvavo.mpos.library;

import static org.robolectric.Shadows.shadowOf;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.*;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.vanstone.trans.api.PedApi;
import com.vanstone.trans.api.PiccApi;
import com.vanstone.trans.api.PrinterApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.mpos.library.external.ConfigurationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CloseDayCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.PrintingCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalFiscalData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.stub.server.ProcessingServer;

/**
 * The mPOS library's example (README: "Library example"): the caller's part of a day at the till,
 * through the client, against the processing-server stand-in and the A90's stand-ins. Not one of
 * the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    private static final Gson GSON = new Gson();

    @Test
    public void run() throws Exception {
        // The stand-ins: the server with its cashier, the terminal's PED with its keys.
        ProcessingServer server = new ProcessingServer(0);
        server.start();
        server.addUser("cashier", "secret", JsonParser.parseString("{\"merchant\":{\"id\":\"M1\",\"name\":\"Shop\"}}").getAsJsonObject());
        loadMaster(MASTER);
        PedApi.PEDWriteWKey_Api(1, 3, 0x83, ByteUtils.hexStringToBytes(underMaster(DATA_KEY)));
        // The static PIN read through PedApi, set before the card payment starts.
        PedApi.pin = "1234";
        // AsyncTask work runs inline on the calling thread, so each client call completes its
        // background part before returning and events reach the queues in a fixed order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        M4BankMposClientInterface client = new M4BankMposClientInterfaceImpl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getPort() + "/mpos");
        // One CardCalls queue serves login and both payments and is read strictly in order, so
        // each step's events must be consumed before the next step's can be read.
        M4BankMposClientTest.CardCalls calls = new M4BankMposClientTest.CardCalls();
        client.getAuthorizationManager().login(calls, "cashier", "secret");
        // take() blocks until the login result arrives, so no transaction starts before the
        // session exists.
        System.out.println("login: " + calls.events.take());

        // Cash for two goods: the caller sends it online and confirms it when asked.
        List<GoodsData> goods = Arrays.asList(GSON.fromJson("{\"name\":\"Tea\",\"originalPrice\":1500,\"quantity\":2,\"quantityExponent\":0}", GoodsData.class),
                GSON.fromJson("{\"name\":\"Bread\",\"originalPrice\":700,\"quantity\":1,\"quantityExponent\":0}", GoodsData.class));
        TransactionDto cash = new TransactionDto();
        cash.setTransactionType(TransactionTypeConv.PAYMENT);
        // 3700 matches the goods: 2 × 1500 for Tea plus 1 × 700 for Bread, in the same minor units
        // as the prices.
        cash.setTransactionAmount(3700L);
        cash.setGoodsData(goods);
        client.getTransactionManager().startTransaction(calls, cash);
        waitFor(calls, "init");
        client.getTransactionManager().sendOnline(calls);
        waitFor(calls, "userInformation");
        // Answering the request, here with null, lets the flow go on to completed.
        client.getTransactionManager().setUserInformation(calls, null);
        waitFor(calls, "completed");
        // calls.data holds the last TransactionData the flow delivered; it is set in
        // onTransactionDataReceived before completed is queued.
        System.out.println("cash payment: " + calls.data.getTransactionAmount() + " as number " + calls.data.getTransactionNumber());

        // The same goods by a card tapped on the A90's reader (the server's time checks its expiry);
        // the payment runs on its own.
        Results results = new Results();
        // The connection check reports to the Results queue, not to calls, and its line is printed
        // before the card is tapped.
        client.getConfigurationManager().checkConnection(results);
        System.out.println(results.events.take());
        // The card is placed before the transaction starts and removed only after completed, so it
        // stays present for the whole card read.
        PiccApi.tap(new byte[]{1, 2, 3, 4}, card());
        client.getTransactionManager().startTransaction(calls, cardTransaction(TransactionTypeConv.PAYMENT, 3700L));
        waitFor(calls, "completed");
        PiccApi.remove();
        System.out.println("card payment: " + calls.data.getCardNumber() + ", authorisation " + calls.data.getAuthorizationCode());

        // That payment's fiscal receipt.
        ExternalFiscalData receipt = new ExternalFiscalData(OperationType.PAYMENT,
                new ProductsAndTransactionData(goods, 3700, 0, 0, null, null),
                new StubData().setMerchantData(new MerchantData("Shop", "Main st. 1", "7700000001", "M1", "Ivanova", "1"))
                        .setTerminalNumber("T1").setNumberOperation("2").setFactoryNumberKKT("0001").setFiscalMemoryNumber("9999").setFiscalSign("2417593"), null);
        // ProductsAndTransactionData gets the goods with 3700 to pay and no discount. Idling the
        // main looper right after the call lets onPrintingCompleted run before take() is reached.
        client.getPrintingManager().print(results, PrintingType.FISCAL_TRANSACTION, receipt, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(results.events.take());
        // The lines the printer API has collected are joined to show the receipt as it came out.
        System.out.println(String.join("\n", PrinterApi.getPaper()));

        // The close-day result is rendered in onCloseDayCompleted, with each card operation and
        // then a total per currency.
        client.getCloseDayManager().closeDay(results);
        System.out.println(results.events.take());
        server.stop();
    }

    /** What came back from the connection check, the print and close day. */
    static class Results extends M4BankMposClientTest.Events implements ConfigurationCallbackHandler, PrintingCallbackHandler,
            CloseDayCallbackHandler {
        @Override
        public void onCheckConnectionCompleted(Result result) {
            events.add("connection: " + result.getResultType());
        }

        /**
         * Required by ConfigurationCallbackHandler but not called in this example, so it records
         * nothing.
         */
        @Override
        public void onRegisterRequestCompleted(Result result) {
        }

        @Override
        public void onPrintingCompleted(PrinterReceiptResult result) {
            // getPrinterInformationCheck may be null, and then only the result type is recorded.
            events.add("printed: " + result.getResultType() + (result.getPrinterInformationCheck() == null ? ""
                    : ", check " + result.getPrinterInformationCheck().getCheckNumber()));
        }

        @Override
        public void onCloseDayCompleted(CloseDayResult result) {
            StringBuilder day = new StringBuilder("day closed: " + result.getDescription());
            // Each card operation becomes an indented line with its masked PAN, amount and
            // authorisation code, and the totals follow one line per currency. The whole text is
            // queued as a single event, so one take() reads it.
            result.getTransactions().forEach(transaction -> day.append("\n  card ").append(transaction.getMaskedPan())
                    .append(" ").append(transaction.getAmount()).append(" auth ").append(transaction.getAuthorizationCode()));
            result.getCloseDayResponseInfos().forEach(total -> day.append("\n  total ").append(total.getCurrency())
                    .append(": ").append(total.getCount()).append(" operations, ").append(total.getAmount()));
            events.add(day.toString());
        }
    }

    /** Prints what the flow says until the event. */
    private static void waitFor(M4BankMposClientTest.CardCalls calls, String event) throws InterruptedException {
        // Every event is printed, including the one that ends the wait; take() has no timeout, so
        // the example waits as long as the flow takes.
        for (String heard = calls.events.take(); ; heard = calls.events.take()) {
            System.out.println("  " + heard);
            // An event starting with error also returns control to run(), which then carries on to
            // its next step.
            if (heard.equals(event) || heard.startsWith("error")) {
                return;
            }
        }
    }

    private static Map<String, String> card() {
        // The 57 value starts with the same PAN as the 5A value, so both carry one card number.
        String pan = "4276550012345678";
        Map<String, String> tags = new HashMap<>();
        tags.put("4F", "A0000000031010");
        tags.put("50", "56495341");
        tags.put("5A", pan);
        tags.put("57", pan + "D3012201000F");
        tags.put("5F24", "301231");
        tags.put("8E", "00000000000000000203");
        tags.put("9F26", "1122334455667788");
        tags.put("9F34", "020300");
        return tags;
    }
}
