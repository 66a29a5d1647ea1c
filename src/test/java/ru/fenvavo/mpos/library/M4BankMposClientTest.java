/*
 * Exercises the client interface against an in-process ProcessingServer: the order its calls must
 * come in, every printing type and its failures, reading and registering a card reader, and a
 * reader that cannot be reached. setUp clears the printer's record, runs AsyncTask work inline,
 * gives the device an Android ID and builds the client on the server's port with one user and that
 * user's merchant JSON. tearDown stops the server. Callback handlers push short text events onto
 * the BlockingQueue in Events, and expect() takes them in order with a 20-second limit each, so a
 * missing, extra or misordered event fails the test.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vanstone.trans.api.PrinterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;
import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.CommandExtended;
import ru.fenvavo.mpos.library.command.impl.CheckConnectionCommand;
import ru.fenvavo.mpos.library.command.impl.CloseDayCommand;
import ru.fenvavo.mpos.library.command.impl.SetDeviceToUseCommand;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LoginCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CloseDayCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.PrintingCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionCallbackHandler;
import ru.fenvavo.mpos.library.handling.GetCardReaderInformationHandlerImpl;
import ru.fenvavo.mpos.library.internal.Macro;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;
import ru.fenvavo.mpos.service.enums.ErrorCode;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.handling.result.PrinterReceiptResult;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalCorrectionData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalFiscalData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalReconciliationData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalRepeatData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalSlipData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalTemplateData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.stub.server.ProcessingServer;

/**
 * The mPOS client as a caller uses it, against the processing-server stand-in and the terminal's
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class M4BankMposClientTest {

    private ProcessingServer server;
    private ProcessingServer.User user;
    private M4BankMposClientInterface client;

    @Before
    public void setUp() {
        // The printer record is static, so resetting it keeps earlier tests' documents and status
        // out of this test.
        PrinterApi.reset();
        // With inline AsyncTask execution, callbacks reach the queue during the call that caused
        // them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new ProcessingServer(0);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives the client the same device identifier on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        client = new M4BankMposClientInterfaceImpl(context, "http://127.0.0.1:" + server.getPort() + "/mpos");
        // The returned User is kept so tests can inspect the operations the server stored for it.
        user = server.addUser("cashier", "secret", JsonParser.parseString("{\"merchant\":{\"id\":\"M1\",\"name\":\"Shop\"}}").getAsJsonObject());
    }

    /**
     * Logs in and waits for a successful result; the tests that run transactions or add readers
     * call it first.
     */
    private void login() throws InterruptedException {
        Calls calls = new Calls();
        client.getAuthorizationManager().login(calls, "cashier", "secret");
        calls.expect("login SUCCESSFUL");
    }

    /** A cash payment for the two goods. */
    private static TransactionDto cash() {
        // 3700 is the total of goods(0), 2 × 1500 plus 1 × 700 with no discount; only the goods
        // list is taken from it.
        TransactionDto dto = new TransactionDto();
        dto.setTransactionType(TransactionTypeConv.PAYMENT);
        dto.setTransactionAmount(3700L);
        dto.setGoodsData(goods(0).getGoodsList());
        return dto;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callsRunInTheirOrderAndACallOutOfOrderChangesNothing() throws InterruptedException {
        login();
        Calls calls = new Calls();
        TransactionManager transactions = client.getTransactionManager();
        transactions.startTransaction(calls, cash());
        calls.expect("STARTED", "init");
        // Not yet: the payment has not gone online; nor may another call start meanwhile.
        Day day = new Day();
        // Both calls arrive while the payment waits for sendOnline. Each is answered with
        // onWrongApiCalled, and the later steps show the payment stayed where it was.
        transactions.setUserInformation(calls, null);
        client.getCloseDayManager().closeDay(day);
        calls.expect("wrongApi");
        day.expect("wrongApi");
        transactions.sendOnline(calls);
        // After sendOnline the flow reports registering and then waiting for confirmation before
        // asking the caller for user information.
        calls.expect("REGISTERING_OPERATION", "WAITING_FOR_CONFIRM", "userInformation");
        transactions.setUserInformation(calls, null);
        calls.expect("CONFIRMING", "data", "completed");
        // The reversal step left is optional and not asked for: skipped, the queue runs out.
        client.getCardReaderManager().selectCardReader(calls, "reader-1");
        calls.expect("wrongApi");
        // The reversal still runs after completion, and the server marks its first stored
        // operation as reversed.
        transactions.revertCurrentOperation(calls, RevertMode.FULL);
        calls.expect("data", "completed");
        assertTrue(user.operations.get(0).get("reversed").getAsBoolean());
        // Every step is taken: a further step is refused, a new call runs.
        transactions.revertCurrentOperation(calls, RevertMode.FULL);
        calls.expect("wrongApi");
        // Close day now runs, since no call is in progress.
        client.getCloseDayManager().closeDay(day);
        day.expect("closeDay SUCCESSFUL");
        // Removing the step not yet taken leaves the taken one behind the cursor.
        Macro macro = new Macro();
        CommandExtended closeDayStep = new CommandExtended(new CloseDayCommand(null), null);
        macro.addCommands(new CommandExtended(new CheckConnectionCommand(null), null), closeDayStep);
        // This call moves the cursor onto the connection check, so the removed close-day step was
        // the only one ahead of it.
        macro.getNextCommand();
        macro.removeCommand(closeDayStep);
        assertNull(macro.getNextCommand());
    }

    @Test
    public void eachKindOfPrintGoesOnThePaperRollAndFailuresComeBackAsErrors() {
        // A discount of 20000 exceeds the 3700 gross, so goods gives 3700 − 20000 = −16300 to pay,
        // and the print is refused with Invalid amount and adds nothing to the roll.
        ExternalFiscalData tooMuchDiscount = fiscal(20000);
        assertNull(print(PrintingType.FISCAL_TRANSACTION, tooMuchDiscount, null));
        assertError("Invalid amount", null);
        // The no-paper status makes the next print fail with OUT_OF_PAPER and add no document;
        // restoring PRN_OK lets the rest print.
        PrinterApi.setStatus(PrinterApi.PRN_NO_PAPER);
        assertNull(print(PrintingType.FISCAL_TRANSACTION, fiscal(100), null));
        assertError(null, ErrorCode.OUT_OF_PAPER);
        PrinterApi.setStatus(PrinterApi.PRN_OK);

        // This expects the fiscal(100) receipt that failed for lack of paper: receipt number 1,
        // with a total of 36.00, that is 3700 − 100 minor units.
        assertPrinted("(?s).*Чек за смену № 1\n.*ИТОГ СО СКИДКОЙ: +36\\.00\n.*", PrintingType.REPEAT_LAST_FORMED_BUT_NOT_PRINTED_FISCAL, null, null);
        // A fresh fiscal print takes the next number, 2.
        assertPrinted("(?s).*Чек за смену № 2\n.*Tea\n.*ИТОГ СО СКИДКОЙ: +36\\.00\n.*", PrintingType.FISCAL_TRANSACTION, fiscal(100), null);
        assertPrinted("(?s).*КОПИЯ\n.*", PrintingType.REPEAT_LAST_FISCAL, null, null);
        // A repeated transaction takes its number from the PrinterInformationCheck passed in, 7
        // here, and carries the copy marker.
        assertPrinted("(?s).*Чек за смену № 7\n.*КОПИЯ\n.*", PrintingType.REPEAT_TRANSACTION,
                new ExternalRepeatData(OperationType.PAYMENT, goods(100), stub(), null),
                new PrinterInformationCheck("7", "7", "00", null, "7700000001"));
        // One reconciliation operation serves both reports; only the full report is expected to
        // show its reference number, RRN1.
        ExternalReconciliationData reconciliation = new ExternalReconciliationData(Collections.singletonList(
                new ReconciliationOperationData().setExternalTerminalId("T1").setCurrencyCode(CurrencyCode.RUB)
                        .setOperationType(TransactionType.PAYMENT).setCardType("visa").setRefNumber("RRN1").setTotalAmount(1000)), false);
        assertPrinted("(?s).*КРАТКИЙ ОТЧЕТ.*", PrintingType.RECONCILIATION_SHORT_REPORT, reconciliation, null);
        assertPrinted("(?s).*ПОЛНЫЙ ОТЧЕТ.*RRN1.*", PrintingType.RECONCILIATION_FULL_REPORT, reconciliation, null);
        // A slip is printed with a null printing type, and assertPrinted expects the result to
        // echo that null back.
        assertPrinted("(?s).*PAID 10\\.00\n.*", null, new ExternalSlipData(Arrays.asList("PAID 10.00", "APPROVED")), null);
        assertPrinted("(?s).*Welcome\n.*See you\n.*", PrintingType.TEMPLATE_PRINT,
                new ExternalTemplateData("Welcome", Collections.singletonList("See you")), null);
        // The pattern allows any run of spaces between the label and its value.
        assertPrinted("(?s).*CORRECTION\n.*Amount +15\\.00\n.*", PrintingType.CORRECTION_CHECK,
                new ExternalCorrectionData("CORRECTION", Collections.singletonMap("Amount", "15.00")), null);
    }

    @Test
    public void theA90ReportsItselfForRegistrationAndIsAddedOnTheServerAndAFailureCancelsTheCall() throws InterruptedException {
        // The holder shared with the client is where reader information is stored, and the test
        // reads it back after each step.
        ProcessDataHolder holder = client.getProcessDataHolder();
        // A reader that found several devices offers them for selection; nothing is stored yet.
        Reader reader = new Reader();
        // The handler is built directly on the client's holder, so its result goes through the
        // same storage the manager's calls use; with two devices it asks the caller to choose.
        new GetCardReaderInformationHandlerImpl(null, reader, holder, client)
                .handle(new GetCardReaderInformationResult(ResultType.SUCCESSFUL, null, Arrays.asList("R1", "R2"), "S", "K", "F"));
        reader.expect("devices [R1, R2]");
        assertNull(holder.getCardReaderSerialNumber());

        // The A90 is there at once: its serial, KSN and firmware are stored, and registration asks for login and password.
        Registration registration = new Registration();
        client.getCardReaderManager().getCardReaderInformation(registration, CardReaderType.AISINO_A90);
        registration.expect("information SUCCESSFUL", "loginAndPassword");
        // Build.DISPLAY, the platform build label, is expected as the stored firmware information.
        List<String> information = Arrays.asList("01".repeat(15), "00000000000201000004", Build.DISPLAY);
        assertEquals(information, Arrays.asList(holder.getCardReaderSerialNumber(), holder.getCardReaderKeySerialNumber(),
                holder.getCardReaderFirmwareInformation()));

        login();
        // Adding a reader follows login, and the server's record is then checked field by field
        // against the code, the PIN and the three stored reader values.
        client.getCardReaderManager().addAdditionalCardReader(reader, CardReaderType.AISINO_A90, "C-1", "1234");
        reader.expect("information SUCCESSFUL", "completed SUCCESSFUL");
        JsonObject added = server.cardReaders.getCardReaders("cashier").get(0);
        assertEquals(Arrays.asList("C-1", "1234", information.get(0), information.get(1), information.get(2)),
                Stream.of("code", "pin", "serialNumber", "keySerialNumber", "firmwareInformation")
                        .map(field -> added.get(field).getAsString()).collect(Collectors.toList()));

        // A reader that cannot be connected: the call's data is cleared and the call cancelled.
        client.getCardReaderManager().addAdditionalCardReader(reader, CardReaderType.ROAM, "C-2", "5678");
        // A reader type that cannot be connected fails at the information step, and the call then
        // completes WITH_ERROR.
        reader.expect("information WITH_ERROR", "completed WITH_ERROR");
        assertNull(holder.getCardReaderCode());
        // An empty command queue and a single stored reader show the failed call was dropped and
        // sent nothing to the server.
        assertEquals(0, client.getCommandQueue().length());
        assertEquals(1, server.cardReaders.getCardReaders("cashier").size());
    }

    @Test
    public void aReaderOutOfReachStepsTheQueueBackAndOffersAReconnect() throws InterruptedException {
        login();
        CardCalls calls = new CardCalls();
        TransactionDto payment = cash();
        // Card interaction with a reader type the client cannot connect makes the start fail at
        // the reader, with canReconnect true.
        payment.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        payment.setCardReaderType(CardReaderType.ROAM);
        client.getTransactionManager().startTransaction(calls, payment);
        calls.expect("reader true unable to connect");
        // The queue's current command is back on SetDeviceToUseCommand, so a reconnect repeats the
        // device step rather than the whole payment.
        assertTrue(client.getCommandQueue().getCurrentCommand().getCommand() instanceof SetDeviceToUseCommand);
        // sendOnline is not the awaited step and is refused. reconnectToCardReader is the awaited
        // step, and it meets the same unreachable reader.
        client.getTransactionManager().sendOnline(calls);
        client.getTransactionManager().reconnectToCardReader(calls);
        calls.expect("wrongApi", "reader true unable to connect");
    }

    /**
     * The last printing result; print's callback sets it, and assertPrinted and assertError read
     * it.
     */
    private PrinterReceiptResult printed;

    /** Prints through the client; the documents it added to the roll, or null for none. */
    private String print(PrintingType type, ExternalData data, PrinterInformationCheck check) {
        // The roll keeps earlier documents, so counting them before the call lets the method
        // return only what this print added.
        int before = PrinterApi.getPrintedDocuments().size();
        printed = null;
        client.getPrintingManager().print(new PrintingCallbackHandler() {
            @Override
            public void onPrintingCompleted(PrinterReceiptResult result) {
                printed = result;
            }

            @Override
            public void onWrongApiCalled() {
                throw new AssertionError("wrong API");
            }
        }, type, data, check);
        // Idling the main looper runs the queued work, so the callback has been called before
        // printed is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(printed);
        List<List<String>> documents = PrinterApi.getPrintedDocuments();
        StringBuilder added = new StringBuilder();
        documents.subList(before, documents.size()).forEach(document -> added.append(String.join("\n", document)).append('\n'));
        // Each added document is its lines joined by newlines plus a trailing newline, which the
        // patterns' \n after their last matched line rely on.
        return documents.size() == before ? null : added.toString();
    }

    private void assertPrinted(String pattern, PrintingType type, ExternalData data, PrinterInformationCheck check) {
        String document = print(type, data, check);
        // The result's description is the assertion message, so a refused print shows why it
        // failed.
        assertEquals(printed.getDescription(), ResultType.SUCCESSFUL, printed.getResultType());
        assertEquals(type, printed.getPrintingType());
        assertTrue(document, document.matches(pattern));
    }

    /**
     * Checks the description when one is given and otherwise the printer error code, so callers
     * pass exactly one of the two.
     */
    private void assertError(String description, ErrorCode errorCode) {
        assertEquals(ResultType.WITH_ERROR, printed.getResultType());
        if (description != null) {
            assertEquals(description, printed.getDescription());
        } else {
            assertEquals(errorCode, printed.getPrinterErrorData().getErrorCode());
        }
    }

    private static ExternalFiscalData fiscal(long discount) {
        return new ExternalFiscalData(OperationType.PAYMENT, goods(discount), stub(), "+70000000000");
    }

    /** Two goods: 2 x 15.00 and 1 x 7.00, less the discount. */
    private static ProductsAndTransactionData goods(long discount) {
        Gson gson = new Gson();
        List<GoodsData> goods = Arrays.asList(
                gson.fromJson("{\"name\":\"Tea\",\"originalPrice\":1500,\"quantity\":2,\"quantityExponent\":0}", GoodsData.class),
                gson.fromJson("{\"originalPrice\":700,\"quantity\":1,\"quantityExponent\":0}", GoodsData.class));
        // The amount to pay is the 3700 gross less the discount, so goods(100) pays 3600 with 100
        // off. The second good has no name.
        return new ProductsAndTransactionData(goods, 3700 - discount, discount, 0, null, null);
    }

    private static StubData stub() {
        return new StubData().setMerchantData(new MerchantData("Shop 1", "Main st. 1", "7700000001", "M1", "Ivanova", "7"))
                .setTerminalNumber("T1").setNumberOperation("42").setFactoryNumberKKT("0001").setFiscalMemoryNumber("9999");
    }


    /** Hears a card transaction, and its reader. */
    static class CardCalls extends Calls implements CardTransactionCallbackHandler {
        @Override
        public void onDisconnectedEventReceivedOrCanNotEstablishConnection(boolean canReconnect, String description) {
            // canReconnect goes into the event text, so tests can assert whether a reconnect is
            // offered.
            events.add("reader " + canReconnect + " " + description);
        }

        @Override
        public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned) {
            events.add("cardData");
        }

        @Override
        public void onReconnectNeededToProcess() {
            events.add("reconnect");
        }

        @Override
        public void onReconciliationRequired() {
            events.add("reconciliation");
        }

        /**
         * The PIN pad and other prompts record nothing, since these tests never expect them.
         */
        @Override
        public void onCreatePinPadButtons() {
        }

        @Override
        public void onShowPinPadKeyBoard(MessageButtonData messageButtonData) {
        }

        @Override
        public void onUpdateElementPin(int countDigit) {
        }

        @Override
        public void onCloseKeyboard() {
        }

        @Override
        public void onRequiredHostAddress() {
        }

        @Override
        public void onReversalRequired(String description, String resultCode) {
        }

        @Override
        public void onActivityUpdateUiThread() {
        }

        @Override
        public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {
        }

        @Override
        public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType) {
        }
    }

    static class Day extends Events implements CloseDayCallbackHandler {
        @Override
        public void onCloseDayCompleted(CloseDayResult result) {
            events.add("closeDay " + result.getResultType());
        }
    }

    /** Hears login and transaction calls, in order. */
    static class Calls extends Events implements LoginCallbackHandler, TransactionCallbackHandler {
        /**
         * volatile, so a value set by a callback on another thread is seen by the test thread that
         * reads it.
         */
        volatile TransactionData data;

        @Override
        public void onLoginCompleted(Result result) {
            events.add("login " + result.getResultType());
        }

        @Override
        public void onTransactionExecutionStatusChanged(TransactionExecutionStatus status) {
            // Statuses are recorded by enum name, which is how tests name them, e.g. STARTED or
            // CONFIRMING.
            events.add(status.name());
        }

        @Override
        public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
            // The event text starts with error followed by the handler's final description, and
            // waitFor in LibraryExample stops on that prefix.
            events.add("error " + errorHandler.getFinalDescription());
        }

        @Override
        public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
            events.add("retry");
        }

        @Override
        public void onSendOrderComplete() {
        }

        @Override
        public void onTransactionInit() {
            events.add("init");
        }

        @Override
        public void onUserInformationRequested(boolean signatureRequired, boolean secondFlag) {
            events.add("userInformation");
        }

        @Override
        public void onTransactionDataReceivedError(TransactionData transactionData) {
            events.add("dataError");
        }

        @Override
        public void onTransactionDataReceived(TransactionData transactionData) {
            // The data is stored before its event is queued, so a test that has taken the data
            // event can read the transaction.
            data = transactionData;
            events.add("data");
        }

        @Override
        public void onTransactionCompleted() {
            events.add("completed");
        }

        @Override
        public void onRepeat(int attempt) {
        }
    }

    static class Events implements CallbackHandler {
        /**
         * Shared by every handler subclass; LinkedBlockingQueue lets callbacks add events from any
         * thread while the test waits on it.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        void expect(String... expected) throws InterruptedException {
            for (String event : expected) {
                // poll returns null after 20 seconds, which fails the assertion with the expected
                // event named instead of hanging.
                assertEquals(event, events.poll(20, TimeUnit.SECONDS));
            }
        }

        @Override
        public void onWrongApiCalled() {
            // Every handler inherits this, which turns a refused call into the event wrongApi.
            events.add("wrongApi");
        }
    }

    /** Hears a reader-information call, in order. */
    static class Reader extends Events implements AddAdditionalCardReaderCallbackHandler {

        @Override
        public void onDeviceToConnectSelectionRequested(List<String> devices) {
            // The device list is written in List.toString form, e.g. devices [R1, R2].
            events.add("devices " + devices);
        }

        @Override
        public void onGettingCardReaderInformationCompleted(Result result) {
            events.add("information " + result.getResultType());
        }

        @Override
        public void onCompleted(Result result) {
            events.add("completed " + result.getResultType());
        }
    }

    /** Hears the reader's information for registering the device. */
    static class Registration extends Reader implements RegisterCallbackHandler {
        /**
         * Registration extends Reader so that one queue holds both the information result and the
         * login-and-password request, in order.
         */
        @Override
        public void onLoginAndPasswordRequested() {
            events.add("loginAndPassword");
        }
    }
}
