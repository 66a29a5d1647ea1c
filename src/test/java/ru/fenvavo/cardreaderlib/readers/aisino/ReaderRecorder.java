/*
 * Collects every reader callback into one ordered string queue so tests can assert on the
 * sequence. Callbacks add events and store the latest card data, completion and AID list. The test
 * thread takes the events through next or await and then reads those fields. Each field holds only
 * the latest callback of its kind, so a test should read it right after taking the matching event.
 */
package ru.fenvavo.cardreaderlib.readers.aisino;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.callbacks.ForceDisconnectCallback;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PinCodeResponseHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.carddata.CommonCardData;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/** Test handler of every reader event: keeps each as "event" or "event:detail", in order, with the last objects. */
public class ReaderRecorder implements CardReaderResponseExternalHandler, CardReaderProgressHandler, CardDataStatusTransactionHandler,
        PinCodeResponseHandler, ConnectionReader, ForceDisconnectCallback, ConfigurationStatusTransactionHandler {
    /**
     * Unbounded and thread-safe, so callbacks never block; events nobody takes stay queued for the
     * next next() call unless cleared.
     */
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * volatile makes values written on the callback thread visible to the test thread without
     * locking; onReceiveCardData and onRequiredOnlineVerification both overwrite it.
     */
    public volatile CardData cardData;
    public volatile CardReader reader;
    public volatile CompletionTransactionData completion;
    public volatile List<ApplicationId> aids;

    /** The next event other than progress ones, or null after 10 s. */
    public String next() throws InterruptedException {
        String event;
        do {
            // Each poll waits up to 10 s afresh, so a steady run of progress events can stretch
            // the whole call past 10 s.
            event = events.poll(10, TimeUnit.SECONDS);
        } while (event != null && event.startsWith("progress"));
        return event;
    }

    /** Takes events up to the wanted one; false when it does not come within 10 s. */
    public boolean await(String wanted) throws InterruptedException {
        String event;
        do {
            // Non-matching events, including non-progress ones, are dropped here and never reach a
            // later next() call.
            event = events.poll(10, TimeUnit.SECONDS);
        } while (event != null && !event.equals(wanted));
        return event != null;
    }

    public void onReceiveCardData(CardData cardData) { this.cardData = cardData; events.add("cardData"); }
    public void onReceiveCommonCardData(CommonCardData commonCardData) { events.add("commonCardData"); }
    public void onRequiredOnlineVerification(CardData cardData, boolean onlineRequestRequested) { this.cardData = cardData; events.add("online"); }
    public void onCompleteTransaction(CompleteType completeType, CompletionTransactionData info) { completion = info; events.add("complete:" + completeType); }
    public void onRequiredApplicationSelection(List<ApplicationId> aids) { this.aids = aids; events.add("selectApplication"); }
    /**
     * Prompts are tagged "progress:", so next() skips them and only await() can wait for one.
     */
    public void onPleaseInsertCard() { events.add("progress:insert"); }
    public void onPleaseRemoveCard() { events.add("progress:remove"); }
    public void onCardInserted() { events.add("progress:inserted"); }
    public void useChip() { events.add("progress:useChip"); }
    public void onNeedToCompleteMobileInstructionsAndTapAgain() { events.add("progress:tapAgain"); }
    public void onPinpadPinEnterStarted() { events.add("progress:pin"); }
    public void unsupportedMethod() { events.add("unsupported"); }
    /**
     * error and onError produce the same "error:" text, so a test can't tell which interface
     * reported it.
     */
    public void error(ErrorEnumInterface error) { events.add("error:" + error); }
    /**
     * The connection callbacks also keep the CardReader passed to them.
     */
    public void onConnected(CardReader cardReader) { reader = cardReader; events.add("connected"); }
    public void onDisconnected(CardReader cardReader) { reader = cardReader; events.add("disconnected"); }
    public void onConnectedError(CardReader cardReader) { reader = cardReader; events.add("connectedError"); }
    public void onDeviceList(List<String> devices) { events.add("devices"); }
    public void onCardReaderForceDisconnected() { events.add("forceDisconnected"); }
    public void onTimeout() { events.add("timeout"); }
    public void success() { events.add("success"); }
    public void onError(AllReaderError error) { events.add("error:" + error); }
}
