// Stand-in for the terminal SDK's conversion helpers.
package com.vanstone.utils;

import java.nio.charset.Charset;

public class CommonConvert {

    public static String getEncoding() {
        return "UTF-8";
    }

    /** Every character is kept, a trailing '\0' included. */
    public static byte[] StringToBytes(String value) {
        return value.getBytes(Charset.forName(getEncoding()));
    }
}
