package ru.fenvavo.aisino_a90lib.utils.test;

/**
 * Time kept across states: when the current run started and what earlier runs added up to.
 */
class StopWatchCommonData {
    long startTime;
    long elapsed;
}
