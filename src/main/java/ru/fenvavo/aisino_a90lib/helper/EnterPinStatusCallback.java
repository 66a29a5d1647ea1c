/*
 * A single notification method with no arguments and no result.
 */
package ru.fenvavo.aisino_a90lib.helper;

public interface EnterPinStatusCallback {
    void onPinpadPinEnterStarted();
}
