/*
 * Implements the pinpad API without hardware: power and baud-rate calls have no effect, and a
 * serial-number read copies a fixed pattern and reports 0.
 */
package ru.fenvavo.aisino_a90lib.helper.api.device.stub;

import ru.fenvavo.aisino_a90lib.helper.api.device.PinpadApiInterface;

public class PinpadApiStub implements PinpadApiInterface {

    public static final byte[] SERIAL_NUMBER =
            new byte[]{1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1};

    @Override
    public void PPPowerOn_Api() {
    }

    @Override
    public void PPPowerOff_Api() {
    }

    /**
     * Writes 15 bytes into serialNumber from index 0; a shorter buffer throws
     * ArrayIndexOutOfBoundsException, and bytes past index 14 are left untouched.
     */
    @Override
    public int PPReadPinPadSn_Api(byte[] serialNumber) {
        System.arraycopy(SERIAL_NUMBER, 0, serialNumber, 0, SERIAL_NUMBER.length);
        return 0;
    }

    @Override
    public int PPSetBaude_Api(int rate) {
        return 0;
    }
}
