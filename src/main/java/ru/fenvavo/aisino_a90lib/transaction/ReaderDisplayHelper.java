/*
 * Drives the terminal's screen and status LEDs through the Vanstone LCD APIs. Text reaches the
 * screen only when a pinpad is present: showMessage wraps the text with
 * StringUtils.showLongMessage, re-encodes each line for the pinpad and writes it row by row, while
 * the LED methods act whatever the pinpad flag. displayInput and showGreeting build on
 * showMessage, and formatAmount renders a CurrencyAmount as the text for the top row.
 */
package ru.fenvavo.aisino_a90lib.transaction;

import com.vanstone.trans.api.LcdApi;
import com.vanstone.trans.api.LcdExApi;
import com.vanstone.utils.CommonConvert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import ru.fenvavo.aisino_a90lib.DictionaryHolder;
import ru.fenvavo.aisino_a90lib.utils.AmountUtils;
import ru.fenvavo.aisino_a90lib.utils.StringUtils;
import ru.fenvavo.aisino_common.dictionary.MessageAisino;

public class ReaderDisplayHelper {

    public static final int PINPAD_MAX_DISP_LENGTH = 20;
    public static final int PINPAD_MAX_ROW = 2;
    public static final int PINPAD_TOP_ROW = 0;
    public static final int PINPAD_BOTTOM_ROW = 1;

    /**
     * The LED values are bit masks that can be ORed together; the last entry, 0x0F, equals
     * 0x01|0x02|0x04|0x08, so it covers all four colours at once.
     */
    private static final int[] LED_VALUES = {0x01, 0x02, 0x04, 0x08, 0x0F};
    private static final int[] ALIGN_VALUES = {0x00, 0x01, 0x02, 0x04, 0x08, 0x10};

    public static final int LED_BLUE = LED_VALUES[0];
    public static final int LED_ORANGE = LED_VALUES[1];
    public static final int LED_GREEN = LED_VALUES[2];
    public static final int LED_RED = LED_VALUES[3];
    public static final int LED_ALL = LED_VALUES[4];

    /**
     * The alignment constants take entries 0, 3, 4 and 5 of ALIGN_VALUES, so left, centre and
     * right are 0x04, 0x08 and 0x10, passed straight to ScrDispEx_Api.
     */
    public static final int ALIGN_NO = ALIGN_VALUES[0];
    public static final int ALIGN_LEFT = ALIGN_VALUES[3];
    public static final int ALIGN_CENTER = ALIGN_VALUES[4];
    public static final int ALIGN_RIGHT = ALIGN_VALUES[5];

    private int maxDispLength = 16;

    private LcdApi lcd;

    public ReaderDisplayHelper() {
        lcd = new LcdApi();
    }

    /**
     * The LEDs are switched off even without a pinpad, since only the screen clear depends on the
     * flag.
     */
    public void clearFull(boolean pinpadPresent) {
        clearScreen(pinpadPresent);
        clearLed();
    }

    public void clearScreen(boolean pinpadPresent) {
        if (pinpadPresent) {
            LcdExApi.ScrClsEx_Api();
        }
    }

    public void showError(String message, int errorCode, boolean pinpadPresent) {
    }

    public void showGreeting(boolean pinpadPresent) {
        if (pinpadPresent) {
            LcdExApi.ScrClsEx_Api();
            // Starting at row 0 lets a long greeting use both pinpad rows.
            showMessage(0, DictionaryHolder.getString(MessageAisino.AisinoPinpadGreeting), true);
        }
    }

    public void lightOn() {
        // Lights blue, orange and green (0x07) and leaves red as it was.
        lcd.LedLightOn_Api(LED_BLUE | LED_ORANGE | LED_GREEN);
    }

    public void lightOn(int led) {
        lcd.LedLightOn_Api(led);
    }

    public void clearLed() {
        lcd.LedLightOff_Api(LED_ALL);
    }

    public void showMessage(int row, String message, boolean pinpadPresent) {
        showMessage(row, message, pinpadPresent, ALIGN_CENTER);
    }

    public void showMessage(int row, String message, boolean pinpadPresent, int align) {
        if (pinpadPresent) {
            // The rows left from the start row bound the line count: row 0 allows 2 lines, row 1
            // allows 1, and row 2 or more gives 0.
            int maxRow = Math.max(PINPAD_MAX_ROW - row, 0);

            ArrayList<String> messageList = StringUtils.showLongMessage(maxRow, message, PINPAD_MAX_DISP_LENGTH);

            for (int i = 0; i < messageList.size(); i++) {
                // Each wrapped line goes to the next row down, at column 0, with the same
                // alignment.
                LcdExApi.ScrDispEx_Api(row + i, 0, convertToPinpadEncoding(messageList.get(i)), align);
            }
        }
    }

    public void displayInput(boolean isContactless, CurrencyAmount amount, boolean pinpadPresent) {
        MessageAisino messageAisino;
        if (isContactless) {
            messageAisino = MessageAisino.AisinoA90ContactlessMessage;
        } else {
            messageAisino = MessageAisino.AisinoA90ContactMessage;
        }

        showMessage(0, formatAmount(amount), pinpadPresent);
        // Written after row 0, so if the amount text spilled onto row 1 the prompt replaces it.
        showMessage(1, DictionaryHolder.getString(messageAisino), pinpadPresent);
    }

    /**
     * The amount comes first, then the currency sign (a currency without one, its letter code),
     * separated by one space.
     */
    public static String formatAmount(CurrencyAmount amount) {
        // A currency with no sign message falls back to its letter code; otherwise the sign text
        // is looked up in the dictionary.
        final String currencyString = amount.getCurrencyCode().getSignMessage() == null ? amount.getCurrencyCode().getLetterCode()
                : DictionaryHolder.getString(amount.getCurrencyCode().getSignMessage());
        final String amountString = AmountUtils.formatAmount(amount.getAmount(), amount.getExponent());
        // For example, an amount string "10.00" with letter code "EUR" gives "10.00 EUR".
        return String.format("%s %s", amountString, currencyString);
    }

    private String convertToPinpadEncoding(String message) {
        try {
            // getBytes() encodes with the platform default charset and the bytes are decoded with
            // the charset named by CommonConvert.getEncoding(); an unsupported name leaves the
            // text unchanged.
            return new String(message.getBytes(), CommonConvert.getEncoding());
        } catch (UnsupportedEncodingException ignored) {
            return message;
        }
    }
}
