/*
 * Running state of the stopwatch: stop banks the live total and switches to stopped, while run
 * does nothing because the clock is already going.
 */
package ru.fenvavo.aisino_a90lib.utils.test;

class RunningStopWatchState extends StopWatchState {

    RunningStopWatchState(StopWatchStateHolder stateHolder, StopWatchCommonData commonData) {
        super(stateHolder, commonData);
    }

    @Override
    void run() {
    }

    @Override
    void stop() {
        commonData.elapsed = getTime();
        stateHolder.changeState(new StoppedStopWatchState(stateHolder, commonData));
    }

    @Override
    long getTime() {
        // Earlier runs plus time since this run started, read fresh on every call.
        return commonData.elapsed + getCurrentTime() - commonData.startTime;
    }
}
