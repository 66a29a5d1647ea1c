package ru.fenvavo.aisino_a90lib.data;

import ru.fenvavo.aisino_a90lib.enums.KeyboardStyle;

/**
 * Look of the PED's PIN keyboard: its style and the title line (masked PAN).
 */
public class KeyboardCustomizerData {
    private final KeyboardStyle style;
    private final String title;

    public KeyboardCustomizerData(KeyboardStyle style, String title) {
        this.style = style;
        this.title = title;
    }

    public KeyboardStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }
}
