/*
 * Paused state: run stamps the start time and switches to running, while getTime stays frozen at
 * the banked total.
 */
package ru.fenvavo.aisino_a90lib.utils.test;

class StoppedStopWatchState extends StopWatchState {

    StoppedStopWatchState(StopWatchStateHolder stateHolder, StopWatchCommonData commonData) {
        super(stateHolder, commonData);
    }

    @Override
    void run() {
        // The start is stamped before the swap, so the running state counts from now.
        commonData.startTime = getCurrentTime();
        stateHolder.changeState(new RunningStopWatchState(stateHolder, commonData));
    }

    @Override
    void stop() {
    }

    @Override
    long getTime() {
        return commonData.elapsed;
    }
}
