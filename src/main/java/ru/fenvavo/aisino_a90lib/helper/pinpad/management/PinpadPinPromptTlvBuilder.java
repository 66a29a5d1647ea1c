/*
 * Builds a hex TLV string that configures the pinpad's PIN entry screen with three tags in order:
 * 01 holds the timeout, 02 the fixed password line "01", and 03 the prompt message. Before it is
 * packed, the prompt is cut to at most 15 bytes in the pinpad charset. The message tag value is
 * the line number byte, a 0x00 byte, the message bytes and the alignment byte, written as hex. A
 * null prompt throws IllegalArgumentException.
 */
package ru.fenvavo.aisino_a90lib.helper.pinpad.management;

import com.vanstone.utils.CommonConvert;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.utils.emv.taglib.SimpleTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class PinpadPinPromptTlvBuilder {

    /**
     * Запросить с экран ввода достаточно 15 байт, чтобы пользователь
     * понял, что от него требуется. Все что больше -- игнорируется.
     */
    private final int maxSymbols = 15;

    /**
     * Resolved once per builder from the kernel's encoding name; Charset.forName throws if that
     * name is unknown or unsupported.
     */
    private final Charset pinpadCharset = Charset.forName(CommonConvert.getEncoding());

    public PinpadPinPromptTlvBuilder() {}

    public String build(
            final int timeoutValue,
            final String pinPromptMessageText,
            final String pinAmmountText
    ) {
        final String timeout = ByteUtils.intToTlvHex(timeoutValue);

        // An anonymous ArrayList subclass whose initializer adds the tags in the order 01, 02, 03.
        return TagUtils.buildTLV(new ArrayList<SimpleTag>() {
            {
                add(new SimpleTag(PinpadPinConfigurationDataTag.Timeout.getTagNumber(), timeout));

                add(new SimpleTag(PinpadPinConfigurationDataTag.PasswordLineNumber.getTagNumber(), "01"));

                add(new SimpleTag(
                        PinpadPinConfigurationDataTag.Message.getTagNumber(),
                        formatPinpadMessageTag(
                                makeFullLineMessage(pinPromptMessageText, maxSymbols),
                                (byte)1,
                                PinpadAlign.Left.getCode()
                        )
                ));
            }
        });
    }

    private String formatPinpadMessageTag(
            String message,
            byte lineNumber,
            byte alignMode
    ) {
        return ByteUtils.bytesToHexString(
                ByteUtils.concat(new byte[][] {
                        new byte[] { lineNumber, (byte)0x00 },
                        message.getBytes(pinpadCharset),
                        new byte[] { alignMode }
                })
        );
    }

    private String makeFullLineMessage(String message, int maxLength) {
        // An empty message is accepted, and its tag value then holds only the three framing bytes.
        if (message == null) {
            throw new IllegalArgumentException("Message mustn't be null");
        }
        // The limit counts bytes in the pinpad encoding: whole characters are cut until it holds.
        String line = message.length() >= maxLength ? message.substring(0, maxLength) : message;
        // Example: if the charset used two bytes per character, a 20-character prompt is first cut
        // to 15 characters (30 bytes) and then trimmed one character at a time down to 7
        // characters (14 bytes).
        while (line.getBytes(pinpadCharset).length > maxLength) {
            line = line.substring(0, line.length() - 1);
        }
        return line;
    }

    /**
     * Преобразует сообщение для показа на экране пинпада к виду,
     * пригодному для отображения в этом устройстве.
     */
    private String convertToPinpadEncoding(String text) {
        try {
            // Encodes with the platform default charset, then decodes those bytes as the pinpad
            // encoding; if that encoding is unsupported, the text comes back unchanged.
            return new String(text.getBytes(), CommonConvert.getEncoding());
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Tag numbers are kept as hex strings, ready for TLV building.
     */
    private enum PinpadPinConfigurationDataTag {
        Timeout("01"),
        PasswordLineNumber("02"),
        Message("03");

        private String tagNumber;

        PinpadPinConfigurationDataTag(String tagNumber) {
            this.tagNumber = tagNumber;
        }

        public String getTagNumber() {
            return tagNumber;
        }
    }

    private enum PinpadAlign {
        /**
         * The alignment codes 4, 8 and 16 are single distinct bits; only Left is used by build.
         */
        Left((byte)4),
        Center((byte)8),
        Right((byte)16);

        private byte code;
        PinpadAlign(byte mode) {
            code = mode;
        }

        public byte getCode() {
            return code;
        }
    }
}
