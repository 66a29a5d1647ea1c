/*
 * Success payload of a MAC calculation: the MAC string returned by the reader, which toString
 * prints as it is.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external;

public class MacCalculationResult {
    private final String macData;

    public MacCalculationResult(String macData) {
        this.macData = macData;
    }

    public String getMacData() {
        return macData;
    }

    @Override
    public String toString() {
        return "macData: " + macData;
    }
}
