package ru.fenvavo.aisino_a90lib.utils;

import java9.util.function.Predicate;
import java9.util.function.Supplier;

public class CheckUtils {
    private static final int PollInterval = 50;

    /**
     * Polls supplier every 50 ms until stop accepts a value, which is returned, or until timeout
     * milliseconds have passed, which gives onTimeout.
     */
    public <T> T loopWhileTimeoutOrLoopCondition(int timeout, Supplier<T> supplier, T onTimeout, Predicate<T> stop) {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < timeout) {
            T value = supplier.get();
            if (stop.test(value)) {
                return value;
            }
            try {
                Thread.sleep(PollInterval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return onTimeout;
    }
}
