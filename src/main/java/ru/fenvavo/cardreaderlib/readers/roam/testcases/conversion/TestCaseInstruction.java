package ru.fenvavo.cardreaderlib.readers.roam.testcases.conversion;

/**
 * A certification test case's change to the reader's data; it applies only while included.
 */
public class TestCaseInstruction {
    protected boolean isIncluded = false;
}
