package ru.fenvavo.aisino_a90lib.keyboard;

import com.vanstone.trans.api.PedApi;

import ru.fenvavo.aisino_a90lib.data.KeyboardCustomizerData;

/**
 * Applies the style and title to the PED's PIN keyboard.
 */
public class KeyboardCustomizer {
    public void customize(KeyboardCustomizerData data) {
        PedApi.PEDSetKeyboard_Api(data.getStyle().getCode(), data.getTitle());
    }
}
