/*
 * Base for the stopwatch states: subclasses implement run, stop and getTime against the shared
 * state holder and common data, and clear swaps in a cleared state.
 */
package ru.fenvavo.aisino_a90lib.utils.test;

abstract class StopWatchState {
    protected StopWatchStateHolder stateHolder;
    protected StopWatchCommonData commonData;

    StopWatchState(StopWatchStateHolder stateHolder, StopWatchCommonData commonData) {
        this.stateHolder = stateHolder;
        this.commonData = commonData;
    }

    abstract void run();

    abstract void stop();

    void clear() {
        // The cleared state is built from the holder alone; commonData is not handed on to it.
        stateHolder.changeState(new ClearedStopWatchState(stateHolder));
    }

    abstract long getTime();

    protected long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
