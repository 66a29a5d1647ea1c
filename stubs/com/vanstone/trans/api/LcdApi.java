// Stand-in for the terminal SDK's LED control: the lit LEDs are kept as a mask for reading back.
package com.vanstone.trans.api;

public class LcdApi {
    private static volatile int ledMask;

    public static synchronized void LedLightOn_Api(int leds) {
        ledMask |= leds;
    }

    public static synchronized void LedLightOff_Api(int leds) {
        ledMask &= ~leds;
    }

    public static int getLedMask() {
        return ledMask;
    }
}
