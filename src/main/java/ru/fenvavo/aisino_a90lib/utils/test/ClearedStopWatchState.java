/*
 * Idle stopwatch state: run records the current time as the start in new shared data and moves the
 * holder to a running state; stop does nothing and the time reads 0.
 */
package ru.fenvavo.aisino_a90lib.utils.test;

class ClearedStopWatchState extends StopWatchState {

    ClearedStopWatchState(StopWatchStateHolder stateHolder) {
        super(stateHolder, null);
    }

    @Override
    void run() {
        StopWatchCommonData data = new StopWatchCommonData();
        data.startTime = getCurrentTime();
        stateHolder.changeState(new RunningStopWatchState(stateHolder, data));
    }

    @Override
    void stop() {
    }

    @Override
    long getTime() {
        return 0;
    }
}
