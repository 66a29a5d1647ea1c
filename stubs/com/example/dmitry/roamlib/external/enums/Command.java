// Stand-in for the ROAM reader SDK's Command enum: the reader commands an error can belong to.
package com.example.dmitry.roamlib.external.enums;

public enum Command {
    KeyPadControl,
    RawCommand,
    ClearPublicKeys,
    ClearAIDsList,
    SubmitAIDsList,
    SubmitContactlessAIDsList
}
