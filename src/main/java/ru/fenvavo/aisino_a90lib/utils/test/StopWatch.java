package ru.fenvavo.aisino_a90lib.utils.test;

/**
 * Measures the time of device steps: run and stop add up, clear starts again from zero.
 */
public class StopWatch implements StopWatchStateHolder {
    private volatile StopWatchState state = new ClearedStopWatchState(this);

    @Override
    public void changeState(StopWatchState state) {
        this.state = state;
    }

    public void run() {
        state.run();
    }

    public void stop() {
        state.stop();
    }

    public void clear() {
        state.clear();
    }

    public long getTime() {
        return state.getTime();
    }
}
