/*
 * Pinpad power, serial-number and baud-rate calls; PinpadDriverClient treats a serial read that
 * returns 0 as connected.
 */
package ru.fenvavo.aisino_a90lib.helper.api.device;

/**
 * The external pinpad's link.
 */
public interface PinpadApiInterface {
    void PPPowerOn_Api();

    void PPPowerOff_Api();

    int PPReadPinPadSn_Api(byte[] serialNumber);

    int PPSetBaude_Api(int rate);
}
