/*
 * Checks the Synchronization hand-over. loop blocks until another thread calls
 * unlockAndReturnValue and returns that value, or returns the default once the timeout passes. A
 * second loop on the same object throws IllegalStateException.
 */
package ru.fenvavo.aisino_common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizeUtilsTest {

    @Test
    public void synchronizationHandsValueOverOrTimesOut() {
        SynchronizeUtils.Synchronization<String> answered = new SynchronizeUtils.Synchronization<>(5000, "timeout");
        new Thread(() -> answered.unlockAndReturnValue("settings")).start();
        assertEquals("settings", answered.loop());
        assertEquals("timeout", new SynchronizeUtils.Synchronization<>(100, "timeout").loop());
    }

    @Test(expected = IllegalStateException.class)
    public void synchronizationLoopsOnlyOnce() {
        SynchronizeUtils.Synchronization<String> once = new SynchronizeUtils.Synchronization<>(10, null);
        once.loop();
        once.loop();
    }
}
