package ru.fenvavo.aisino_a90lib;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import java9.util.function.Supplier;

import ru.fenvavo.aisino_a90lib.commands.Command;
import ru.fenvavo.aisino_a90lib.commands.CompleteTransactionCommand;
import ru.fenvavo.aisino_a90lib.commands.EncryptByCustomSessionKeyCommand;
import ru.fenvavo.aisino_a90lib.commands.PaymentCommand;
import ru.fenvavo.aisino_a90lib.commands.ReadCardCommand;
import ru.fenvavo.aisino_a90lib.commands.WriteKeyCommand;
import ru.fenvavo.aisino_a90lib.commands.WriteTikCommand;
import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.EncryptByCustomSessionKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.PaymentCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.ReadCardCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.WriteKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.data.WriteTikCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.CommandShedulerImpl;
import ru.fenvavo.aisino_a90lib.commands.manage.Invoker;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.NativeApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardHelper;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.PublicKey;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;
import ru.fenvavo.aisino_common.handlers.CompleteTransactionCallbackHandler;
import ru.fenvavo.aisino_common.handlers.EncryptByCustomSessionKeyCallbackHandler;
import ru.fenvavo.aisino_common.handlers.PaymentCallbackHandler;
import ru.fenvavo.aisino_common.handlers.ReadCardCallbackHandler;
import ru.fenvavo.aisino_common.handlers.WriteKeyCallbackHandler;

/**
 * Entry of the A90 card-reading library. It holds the helper providers, the invoker and the
 * scheduler, and queues the library's commands; they run one at a time, in the order given.
 */
public class AisinoController {

    private final NativeApiProvider apiProvider;
    private final HelperProvider helperProvider;
    private final Invoker invoker;
    private final CommandShedulerImpl commandSheduler;
    private final GetCardHelper getCardHelper;
    private volatile AtomicBoolean interruptReading = new AtomicBoolean();
    /**
     * Whether the last card was read with a pinpad: its payment then takes the PIN on the pinpad.
     */
    private volatile boolean pinpad;

    public AisinoController(Supplier<Context> contextSupplier) {
        apiProvider = new NativeApiProvider(contextSupplier);
        helperProvider = new HelperProvider();
        invoker = new Invoker();
        commandSheduler = new CommandShedulerImpl(invoker);
        invoker.setInvokerCallback(commandSheduler);
        getCardHelper = new GetCardHelper(apiProvider, helperProvider);
    }

    /**
     * Library log: level "v" is verbose, anything else debug.
     */
    public static void log(String level, String tag, String message) {
        if ("v".equals(level)) {
            Log.v(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public void addCommand(Command command) {
        invoker.post(() -> commandSheduler.addCommand(command));
    }

    public void readCard(ReadCardCommandData data, ReadCardCallbackHandler handler) {
        pinpad = data.isPinpad();
        addCommand(new ReadCardCommand(handler, data, apiProvider, getCardHelper, interruptReading));
    }

    /**
     * The next card read waits for the removal of the card used before (PleaseRemoveCard), or
     * reads a card again (ReadCard).
     */
    public void updateCardStatus(ReadCardStatus status, CardInteractionType cardInteractionType) {
        getCardHelper.updateCardStatus(status, cardInteractionType);
    }

    public void updateFallbacksAndCounters(int counterIncorrectChip, boolean needReinsert) {
        getCardHelper.updateFallbacksAndCounters(counterIncorrectChip, needReinsert);
    }

    public void payment(PaymentCommandData data, PaymentCallbackHandler handler) {
        addCommand(new PaymentCommand(handler, data, apiProvider, helperProvider, pinpad));
    }

    public void completeTransaction(CompleteTransactionCommandData data, CompleteTransactionCallbackHandler handler) {
        addCommand(new CompleteTransactionCommand(handler, data, apiProvider, helperProvider));
    }

    public void writeKey(WriteKeyCommandData data, WriteKeyCallbackHandler handler) {
        addCommand(new WriteKeyCommand(handler, data, apiProvider));
    }

    public void writeTik(WriteTikCommandData data, WriteKeyCallbackHandler handler) {
        addCommand(new WriteTikCommand(handler, data, apiProvider));
    }

    public void encryptByCustomSessionKey(EncryptByCustomSessionKeyCommandData data, EncryptByCustomSessionKeyCallbackHandler handler) {
        addCommand(new EncryptByCustomSessionKeyCommand(handler, data, apiProvider));
    }

    /**
     * Loads an application into the contactless kernel its type names.
     */
    public int addContactlessAid(ApplicationId applicationId) {
        return helperProvider.getContactlessHelper().addAid(applicationId);
    }

    /**
     * Loads a CA public key into the contact and contactless kernels; 0 when all of them take it.
     */
    public int addPublicKey(PublicKey publicKey) {
        int result = helperProvider.getContactHelper().addPublicKey(publicKey);
        int contactlessResult = helperProvider.getContactlessHelper().addPublicKey(publicKey);
        return result != 0 ? result : contactlessResult;
    }

    /**
     * Stops a running card detection, expires the session (queued and running commands report
     * nothing more) and drops the cached helpers.
     */
    public void reset() {
        interruptReading.set(true);
        interruptReading = new AtomicBoolean();
        invoker.post(() -> {
            commandSheduler.reset();
            apiProvider.clear();
            helperProvider.clear();
        });
    }

    public NativeApiProvider getApiProvider() {
        return apiProvider;
    }

    public HelperProvider getHelperProvider() {
        return helperProvider;
    }
}
