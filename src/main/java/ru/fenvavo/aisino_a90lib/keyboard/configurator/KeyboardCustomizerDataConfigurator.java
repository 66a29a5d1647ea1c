/*
 * Turns the application's keyboard settings and the card PAN into keyboard customisation data.
 */
package ru.fenvavo.aisino_a90lib.keyboard.configurator;

import java.util.Map;

import ru.fenvavo.aisino_a90lib.data.KeyboardCustomizerData;
import ru.fenvavo.aisino_a90lib.enums.KeyboardStyle;
import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;

/**
 * The style the settings name (RED_WHITE without settings), titled with the masked PAN.
 */
public class KeyboardCustomizerDataConfigurator {
    public KeyboardCustomizerData configureData(AdditionalData additionalData, String pan) {
        Map<String, Object> settings = additionalData == null ? null : additionalData.getVirtualKeyboardConfigurationData();
        Object style = settings == null ? null : settings.get("VirtualPinPadStyle");
        // Only an Integer setting counts; a String "1" is ignored and gives RED_WHITE.
        return new KeyboardCustomizerData(KeyboardStyle.getByCode(style instanceof Integer ? (Integer) style : null), maskPan(pan));
    }

    private String maskPan(String pan) {
        if (pan == null || pan.length() < 10) {
            return pan;
        }
        // Keeps the first 6 and last 4 digits, so "4111111111111111" becomes "411111******1111";
        // PANs shorter than 10 characters come back unmasked.
        return pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4);
    }
}
