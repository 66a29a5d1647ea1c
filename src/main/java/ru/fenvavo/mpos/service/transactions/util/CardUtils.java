/*
 * Masks a card number for display, keeping its last four digits and a head whose length depends on
 * the server API version, with stars in between; null or numbers shorter than four characters are
 * returned unchanged.
 */
package ru.fenvavo.mpos.service.transactions.util;

import ru.fenvavo.mpos.service.network.ServerChoose;

public class CardUtils {

    public static String maskPan(String pan, ServerChoose serverChoose) {
        if (pan != null && pan.length() >= 4) {
            if (pan.length() == 4) {
                return '*' + pan;
            }
            StringBuilder stars = new StringBuilder();
            int lengthForMasking;
            if (serverChoose == ServerChoose.API_2_0) {
                lengthForMasking = 5;
            } else {
                lengthForMasking = 10;
            }
            // For a 16-digit number the default keeps 6 + 4 digits with 6 stars between them,
            // while API_2_0 keeps 1 + 4 digits with 11 stars.
            for (int i = 0; i < pan.length() - lengthForMasking; i++) {
                stars.append('*');
            }
            int from;
            if (serverChoose == ServerChoose.API_2_0) {
                from = 1;
            } else {
                from = 6;
            }
            return pan.substring(0, from) +
                    stars +
                    pan.substring(pan.length() - 4,
                            pan.length());
        } else return pan;
    }
}
