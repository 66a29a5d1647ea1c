package ru.fenvavo.aisino_a90lib.commands.manage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Commands belong to one session; a reset expires it. Sessions are equal only to themselves.
 */
public class Session {
    private static final AtomicInteger counter = new AtomicInteger();

    private final int number = counter.incrementAndGet();
    private volatile boolean expired;

    public void expire() {
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public String toString() {
        return "Session " + number + (expired ? " expired" : "");
    }
}
