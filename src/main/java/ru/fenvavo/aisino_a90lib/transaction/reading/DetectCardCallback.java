/*
 * Receives the outcome of one card detection pass as a DetectResult.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

public interface DetectCardCallback {
    void onCardDetected(DetectCardDataHolder.DetectResult detectResult);
}
