// Stand-in for the terminal SDK's pinpad screen: the rows shown are kept for reading back.
package com.vanstone.trans.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LcdExApi {
    private static final Map<Integer, String> rows = new ConcurrentHashMap<>();

    public static void ScrClsEx_Api() {
        rows.clear();
    }

    public static void ScrDispEx_Api(int row, int column, String text, int align) {
        rows.put(row, text);
    }

    public static String getRow(int row) {
        return rows.get(row);
    }
}
