// Stand-in for the ROAM reader SDK's CardType enum: how the card was read.
package com.example.dmitry.roamlib.external.enums;

public enum CardType {
    MagneticStripe,
    ContactEMV,
    ContactlessEMV,
    ContactlessMagneticStripe
}
