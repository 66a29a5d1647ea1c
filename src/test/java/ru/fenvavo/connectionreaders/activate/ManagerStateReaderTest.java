/*
 * Drives a ManagerStateReader, built on the Robolectric application context with a ReaderRecorder
 * as its listener, through connecting, stopping and force-disconnecting a reader. The recorder is
 * shared by the manager and the tests: each test reads its events in order with next() and checks
 * its reader field. The assertions therefore depend on events arriving in the order the manager
 * raises them.
 */
package ru.fenvavo.connectionreaders.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.readers.aisino.CardReaderAisino;
import ru.fenvavo.cardreaderlib.readers.aisino.ReaderRecorder;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

@RunWith(RobolectricTestRunner.class)
public class ManagerStateReaderTest {
    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own recorder and no
     * events carry over from an earlier test.
     */
    private final ReaderRecorder recorder = new ReaderRecorder();
    private final ManagerStateReader manager = new ManagerStateReader(RuntimeEnvironment.getApplication(), recorder);

    @Test
    public void a90ReaderConnectsAndDisconnectsThroughTheManager() throws Exception {
        CardReader reader = manager.activateReader(ReaderType.AISINO_A90, new TerminalConfig());
        assertTrue(reader instanceof CardReaderAisino);
        assertEquals("connected", recorder.next());
        assertSame(reader, recorder.reader);
        assertTrue(reader.isConnected());
        assertTrue(manager.getConnectedDevice());

        manager.stopReader();
        assertEquals("disconnected", recorder.next());
        assertNull(recorder.reader);
        assertFalse(reader.isConnected());
        assertNull(manager.getCardReader());
        assertFalse(manager.getConnectedDevice());
    }

    @Test
    public void aReaderTypeWithoutAReaderIsAConnectionError() throws Exception {
        // The manager builds no reader for this type, so activateReader returns null, the recorder
        // hears connectedError and it is handed no reader.
        assertNull(manager.activateReader(ReaderType.ROAM, new TerminalConfig()));
        assertEquals("connectedError", recorder.next());
        assertNull(recorder.reader);
    }

    @Test
    public void timedForcedDisconnectAnswersOnlyTheCallbackAndCancelsItsTimer() throws Exception {
        CardReader reader = manager.activateReader(ReaderType.AISINO_A90, new TerminalConfig());
        assertEquals("connected", recorder.next());
        ReaderRecorder callback = new ReaderRecorder();
        reader.disconnectWithOutCallBacks(callback, 200);
        assertEquals("forceDisconnected", callback.next());
        assertFalse(reader.isConnected());
        assertFalse(manager.getConnectedDevice());
        // Waiting 500 ms, longer than the 200 ms passed to the forced disconnect, shows the
        // cancelled timer adds no second event to the callback; the manager's own recorder stays
        // silent too.
        assertNull(callback.events.poll(500, TimeUnit.MILLISECONDS));
        assertNull(recorder.events.poll(100, TimeUnit.MILLISECONDS));

        // After the forced disconnect the same reader object connects again, and it reports to the
        // manager's recorder rather than to the callback.
        reader.selectedReader(null);
        reader.connect();
        assertEquals("connected", recorder.next());
    }
}
