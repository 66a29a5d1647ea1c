package ru.fenvavo.mpos.service.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import ru.fenvavo.mpos.service.data.dynamic.SessionDataHolder;

/**
 * Drops the session when it has gone unused for as long as the server keeps it; every answer the
 * server gives within the session starts the time again.
 */
public class SessionExpiringController {

    private final SessionDataHolder sessionDataHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expire;
    private long lifetimeMillis;

    public SessionExpiringController(SessionDataHolder sessionDataHolder) {
        this.sessionDataHolder = sessionDataHolder;
        this.expire = () -> this.sessionDataHolder.setSession(null);
    }

    /**
     * Starts the time of a new session.
     *
     * @param lifetimeSeconds how long the server keeps an unused session; null or 0 means it does
     *                        not expire
     */
    public synchronized void start(Long lifetimeSeconds) {
        lifetimeMillis = lifetimeSeconds == null ? 0 : TimeUnit.SECONDS.toMillis(lifetimeSeconds);
        prolong();
    }

    public synchronized void prolong() {
        handler.removeCallbacks(expire);
        if (lifetimeMillis > 0) {
            handler.postDelayed(expire, lifetimeMillis);
        }
    }
}
