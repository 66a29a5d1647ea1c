// Stand-in for the ROAM reader SDK's Parameter enum: the keys of a reader's card-data map.
package com.example.dmitry.roamlib.external.enums;

public enum Parameter {
    PAN,
    Last4PANDigits,
    CardHolderName,
    CardExpDate,
    ApplicationExpirationDate,
    KSN,
    Track2Data,
    ApplicationIdentifier,
    ApplicationLabel,
    TerminalIdentification,
    OnlinePINBlock,
    EncryptedIsoPinBlock,
    CardType,
    ContactlessInformationOut,
    EncryptedTrack,
    Track2DataMasterCard,
    PANSequenceNumber,
    TerminalCapabilities
}
