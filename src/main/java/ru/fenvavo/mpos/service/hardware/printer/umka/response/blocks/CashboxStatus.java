package ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks;

/**
 * Status block of a response: the cashbox's registration and serial numbers, its fiscal drive
 * and the shift, any of which may be null.
 */
public class CashboxStatus {

    private String regNumber;
    private String serial;
    private String fsNumber;
    private Integer cycleNumber;

    @Override
    public String toString() {
        return "regNumber: " + regNumber + ", serial: " + serial + ", fsNumber: " + fsNumber + ", cycleNumber: " + cycleNumber;
    }
}
