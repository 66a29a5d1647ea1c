/*
 * Helpers that make one thread wait for a signal from another. waitFlagOrTimeoutAndReturn and
 * Synchronization both poll a flag that the signalling side sets after storing a result. They then
 * hand that result back, or a timeout value if time runs out first. Timeout works the other way
 * round: it runs an action on its own thread once a delay passes, unless stop() sets its flag
 * first.
 */
package ru.fenvavo.aisino_common.utils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;

public class SynchronizeUtils {

    private static final int THREAD_SLEEP_TIME = 20;

    public int waitFlagOrTimeoutAndReturn(int timeout, AtomicBoolean flag, AtomicInteger returnValue) {
        long startTime = System.currentTimeMillis();
        while (!flag.get()) {
            // A negative timeout never expires; with zero the wait ends as soon as one millisecond
            // has passed without the flag.
            if (System.currentTimeMillis() - startTime > timeout && timeout >= 0) {
                //return value for timeout exception
                return EmvCodes.EMV_TIMEOUT.getCode();
            }
        }
        // Resetting the flag to false and the value to 0 lets the same pair signal the next wait.
        flag.set(false);
        int returnResult = returnValue.get();
        returnValue.set(0);
        return returnResult;
    }



    public static class Timeout {
        private final long timeout;
        private final Runnable onTimeoutAction;
        private final AtomicBoolean flag;

        public Timeout(long timeout, Runnable onTimeoutAction) {
            this.timeout = timeout;
            this.onTimeoutAction = onTimeoutAction;
            flag = new AtomicBoolean(false);
        }

        /**
         * A timeout of zero or less never fires, so the thread only ends after stop(). Polling
         * every THREAD_SLEEP_TIME ms means the action can run up to about 20 ms late.
         */
        public void start() {
            new Thread(() -> {
                long startTime = System.currentTimeMillis();
                while (!flag.get()) {
                    if (timeout > 0 && System.currentTimeMillis() - startTime > timeout) {
                        flag.set(false);
                        onTimeoutAction.run();
                        return;
                    }
                    try {
                        Thread.sleep(THREAD_SLEEP_TIME);
                    } catch (Exception ignore) {
                    }
                }
            }).start();
        }

        public void stop() {
            flag.set(true);
        }
    }

    public static class Synchronization<ReturnValue> {
        private volatile boolean loopFlag;
        private final int   timeout;
        private final ReturnValue timeoutResult;
        private AtomicBoolean flag;
        private AtomicReference<ReturnValue> returnValue;

        public Synchronization(int timeout, ReturnValue timeoutResult) {
            this.timeout = timeout;
            this.timeoutResult = timeoutResult;
            flag = new AtomicBoolean(false);
            returnValue = new AtomicReference<>();
        }

        /**
         * loopFlag is never cleared, so each instance serves one loop() call; a second call, even
         * after the first returned, throws IllegalStateException.
         */
        public synchronized ReturnValue loop(){
            if(loopFlag){
                throw new IllegalStateException("LoopTwice");
            }
            loopFlag = true;
            long startTime = System.currentTimeMillis();
            while(!flag.get()) {
                // On timeout this stores timeoutResult and sets the flag, so the loop ends after
                // one more sleep and returns it. A timeout of zero or less waits only for
                // unlockAndReturnValue.
                if(timeout > 0 && System.currentTimeMillis() - startTime > timeout) {
                    unlockAndReturnValue(timeoutResult);
                }
                try {
                    Thread.sleep(THREAD_SLEEP_TIME);
                } catch (Exception ignore) {}
            }
            return returnValue.get();
        }

        public void unlockAndReturnValue(ReturnValue returnValue) {
            // The value is stored before the flag, so loop() never sees the flag set without the
            // value.
            this.returnValue.set(returnValue);
            flag.set(true);
        }

    }
}
