/*
 * Wraps the keyboard settings map that the application passes in.
 */
package ru.fenvavo.aisino_a90lib.keyboard;

import java.util.Map;

/**
 * The application's settings for the PED keyboard, e.g. "VirtualPinPadStyle" (Integer).
 */
public class AdditionalData {
    /**
     * May be null; KeyboardCustomizerDataConfigurator then falls back to RED_WHITE.
     */
    private final Map<String, Object> virtualKeyboardConfigurationData;

    public AdditionalData(Map<String, Object> virtualKeyboardConfigurationData) {
        this.virtualKeyboardConfigurationData = virtualKeyboardConfigurationData;
    }

    public Map<String, Object> getVirtualKeyboardConfigurationData() {
        return virtualKeyboardConfigurationData;
    }
}
