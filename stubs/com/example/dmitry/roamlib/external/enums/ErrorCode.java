// Stand-in for the ROAM reader SDK's ErrorCode enum: the reader's error answers.
package com.example.dmitry.roamlib.external.enums;

public enum ErrorCode {
    NonEMVCardOrCardError,
    PIN_ENTRY_ABORTED,
    CommandCancelledUponReceiptOfACancelWaitCommand,
    TimeoutExpired,
    CommandNotValidAtThisPointE2E,
    BatteryTooLowError
}
