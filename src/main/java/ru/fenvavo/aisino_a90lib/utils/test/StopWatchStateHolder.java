/*
 * Lets a state install its successor as the stopwatch's current state.
 */
package ru.fenvavo.aisino_a90lib.utils.test;

interface StopWatchStateHolder {
    void changeState(StopWatchState state);
}
