/*
 * Supplies a fresh KeyboardCustomizerDataConfigurator on each call, built with its no-argument
 * constructor.
 */
package ru.fenvavo.aisino_a90lib.keyboard.configurator;

import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;

public class KeyboardCustomizerDataConfiguratorFactory {
    public KeyboardCustomizerDataConfigurator createKeyboardCustomizerDataConfigurator(AdditionalData additionalData) {
        return new KeyboardCustomizerDataConfigurator();
    }
}
