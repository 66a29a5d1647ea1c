/*
 * Tests ServiceDispatcher and its ConfigurationService against a local ProcessingServer stub over
 * HTTP, using Robolectric's Android context. Before each test, setUp starts a fresh server,
 * registers the user "cashier" with the PROFILE answer, fixes the device id and builds the
 * dispatcher on that server's URL. tearDown then stops the server. Every call under test is
 * asynchronous and reports through a handler, so await feeds it a queue-backed handler and blocks
 * until the result arrives. The session-lifetime test advances time only through the main looper,
 * so its expiry is reached without real waiting.
 */
package ru.fenvavo.mpos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.RegisterRequestDataHolder;
import ru.fenvavo.mpos.service.data.ServerTimeHolder;
import ru.fenvavo.mpos.service.data.dictionary.LanguageCore;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataTypeAccess;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReceiptPrintingMode;
import ru.fenvavo.mpos.service.handling.result.CloseDayResult;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.stub.server.ProcessingServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceDispatcherTest {

    /**
     * Profile the stub returns for "cashier". Its Process entries set "#" true for PAYMENT and
     * CLOSE_DAY and false for REFUND, giving the allowed list [PAYMENT, CLOSE_DAY]. It also has
     * one activation type "LOGIN", one payment instrument ALIPAY whose accessList holds only
     * PAYMENT, and mandatoryFiscal false.
     */
    private static final String PROFILE = "{\"user\":{\"fullName\":\"Ivan Petrov\",\"login\":\"cashier\"},"
            + "\"merchant\":{\"id\":\"M1\",\"name\":\"Shop\"},"
            + "\"access\":{\"@count\":3,\"Process\":[{\"@nm\":\"PAYMENT\",\"#\":true},{\"@nm\":\"REFUND\",\"#\":false},"
            + "{\"@nm\":\"CLOSE_DAY\",\"#\":true}]},"
            + "\"activationTypes\":[\"LOGIN\"],"
            + "\"paymentInstruments\":[{\"type\":\"ALIPAY\",\"access\":true,\"accessList\":[\"PAYMENT\"]}],"
            + "\"configuration\":{\"mandatoryFiscal\":false}}";

    private ProcessingServer server;
    private ServiceDispatcher dispatcher;
    private ConfigurationService configuration;

    @Before
    public void setUp() {
        server = startServer();
        server.addUser("cashier", "secret", JsonParser.parseString(PROFILE).getAsJsonObject());
        Context context = RuntimeEnvironment.getApplication();
        // The registration test later finds the stored device at the server under this same id,
        // "device-1".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        dispatcher = new ServiceDispatcher(context, url(server));
        configuration = dispatcher.getConfigurationService();
    }

    @After
    public void tearDown() {
        // Each test's server is stopped here, so no listening port outlives its test.
        server.stop();
    }

    @Test
    public void loginKeepsTheSessionOnlyForTheRightPassword() throws Exception {
        // A wrong password must come back as WITH_ERROR with the server's description and must
        // leave no session behind.
        Result wrong = await(h -> dispatcher.login(h::accept, "cashier", "wrong"));
        assertEquals(ResultType.WITH_ERROR, wrong.getResultType());
        assertEquals("Wrong login or password", wrong.getDescription());
        assertNull(configuration.getLastUsedSession());

        login();
        assertNotNull(configuration.getLastUsedSession());
        assertEquals("Shop", configuration.getLastActivatedMerchant().getName());
        assertTrue(configuration.isOperationAllowed(OperationType.PAYMENT));
        // A fresh login starts the counters at operational day 1.
        assertEquals(Integer.valueOf(1), dispatcher.getDynamicDataHolder().getCountersDataHolder().getOperationalDayNumber());
    }

    @Test
    public void configurationServiceAnswersFromTheLoginAndSwitchesLanguageAndServer() throws Exception {
        login();
        // The order follows the Process entries whose "#" is true, and REFUND is left out because
        // its value is false.
        assertEquals(Arrays.asList(OperationType.PAYMENT, OperationType.CLOSE_DAY), configuration.getAllowedOperationsList());
        assertFalse(configuration.isOperationAllowed(OperationType.REFUND));
        // The profile's "LOGIN" code maps to UNKNOWN, not to a named type.
        assertEquals(Collections.singletonList(ActivationType.UNKNOWN), configuration.getAllowedActivationTypes());
        assertEquals("Ivan Petrov", configuration.getLastActivatedUser().getFullName());
        assertFalse(configuration.isVirtualPinPadDevice());
        assertTrue(configuration.hasPaymentInstruments());
        assertTrue(configuration.isPaymentInstrumentsAllowed(PIDataType.ALIPAY));
        // ECOM is not in paymentInstruments, so it is not allowed.
        assertFalse(configuration.isPaymentInstrumentsAllowed(PIDataType.ECOM));
        assertTrue(configuration.isPaymentInstrumentAccess(PIDataType.ALIPAY, PIDataTypeAccess.PAYMENT));
        // ALIPAY's accessList holds only PAYMENT, so REFUND access is refused.
        assertFalse(configuration.isPaymentInstrumentAccess(PIDataType.ALIPAY, PIDataTypeAccess.REFUND));
        assertFalse(configuration.getConfiguration().getMandatoryFiscal());
        // The profile sets no printing mode, yet the configuration reports MANUAL.
        assertEquals(ReceiptPrintingMode.MANUAL, configuration.getConfiguration().getReceiptPrintingMode());

        configuration.setLanguage(new SetLanguageDto(LanguageCore.Russian));
        // With Russian selected, the success description comes back in Russian, so the language
        // switch reaches the connection check's texts.
        assertEquals("Успешно", await((Consumer<Result> h) -> configuration.checkConnection(h::accept)).getDescription());

        ProcessingServer second = startServer();
        try {
            // The new URL is set while the first server still runs. That server is stopped only
            // afterwards, so a successful check can only have reached the second server.
            configuration.setNewServerUrl(url(second));
            server.stop();
            assertEquals(ResultType.SUCCESSFUL, await((Consumer<Result> h) -> configuration.checkConnection(h::accept)).getResultType());
        } finally {
            second.stop();
        }
    }

    @Test
    public void checkConnectionIsAnErrorResultOnceTheServerIsDown() throws Exception {
        // The connection check needs no login. A successful one also stores the server time and
        // marks registration as allowed.
        Result up = await(h -> configuration.checkConnection(h::accept));
        assertEquals(ResultType.SUCCESSFUL, up.getResultType());
        assertNotNull(ServerTimeHolder.getInstance().getDate());
        assertTrue(RegisterRequestDataHolder.getInstance().isAllowed());

        server.stop();
        Result down = await(h -> configuration.checkConnection(h::accept));
        // A server that is down gives WITH_EXCEPTION, unlike the WITH_ERROR of a refused login.
        assertEquals(ResultType.WITH_EXCEPTION, down.getResultType());
    }

    @Test
    public void registrationNeedsASessionAndStoresTheDeviceWithItsForm() throws Exception {
        RegisterRequestData form = new RegisterRequestData(Collections.singletonMap("phone", "+79990000000"));
        // Without a session the request is refused, and the server stores no device.
        Result refused = await(h -> configuration.sendRegisterRequest(h::accept, form, "token-1"));
        assertEquals(ResultType.WITH_ERROR, refused.getResultType());
        assertNull(server.getDevice("device-1"));

        login();
        Result registered = await(h -> configuration.sendRegisterRequest(h::accept, form, "token-1"));
        assertEquals(ResultType.SUCCESSFUL, registered.getResultType());
        JsonObject device = server.getDevice("device-1");
        assertEquals("+79990000000", device.getAsJsonObject("formData").get("phone").getAsString());
        assertEquals("token-1", device.get("fcmToken").getAsString());
        // Once registration succeeds, the holder no longer allows another registration.
        assertFalse(RegisterRequestDataHolder.getInstance().isAllowed());
    }

    @Test
    public void licenceIsAlwaysRefused() throws Exception {
        login();
        Result licence = await(h -> configuration.getLicense(h::accept));
        assertEquals(ResultType.WITH_ERROR, licence.getResultType());
        // Even with a valid session, the licence answer is an error with result code "3".
        assertEquals("3", licence.getResultCode());
    }

    @Test
    public void anAcceptedRequestKeepsTheSessionAliveAndAnUnusedOneIsDropped() throws Exception {
        // Trace with a lifetime of 60: login happens at 0 s and closeDay is accepted at 50 s. At
        // 100 s the session is still there, 50 s after that request. At 120 s it is gone, 70 s
        // after the last request. So the lifetime counts from the last accepted request, not from
        // login.
        server.setSessionLifetime(60);
        login();
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertEquals(ResultType.SUCCESSFUL, await((Consumer<CloseDayResult> h) -> dispatcher.closeDay(h::accept)).getResultType());
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertNotNull(configuration.getLastUsedSession());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertNull(configuration.getLastUsedSession());
    }

    private void login() throws InterruptedException {
        assertEquals(ResultType.SUCCESSFUL, await((Consumer<Result> h) -> dispatcher.login(h::accept, "cashier", "secret")).getResultType());
    }

    private static ProcessingServer startServer() {
        // Port 0 lets the system pick a free port, so parallel or repeated servers do not clash,
        // and url reads the real port back.
        ProcessingServer processingServer = new ProcessingServer(0);
        processingServer.start();
        return processingServer;
    }

    private static String url(ProcessingServer processingServer) {
        // Builds the base URL from the loopback address, the port the server actually bound and
        // the path "/mpos".
        return "http://127.0.0.1:" + processingServer.getPort() + "/mpos";
    }

    /**
     * Starts a call with a handler that keeps the result, and waits for it.
     */
    private static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        // A blocking queue takes the result whichever thread calls the handler.
        BlockingQueue<T> results = new LinkedBlockingQueue<>();
        call.accept(results::add);
        // Waits at most 20 s. A null result means the handler was never called, and the test fails
        // with "no result" instead of hanging.
        T result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no result", result);
        return result;
    }
}
