/*
 * Stores the last server time string parsed as a Date, shared through a static field that init
 * resets to null.
 */
package ru.fenvavo.mpos.service.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServerTimeHolder {
    private static ServerTimeHolder instance;
    private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yyyy HH:mm:ss";
    private static Date date;

    public static synchronized ServerTimeHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Token holder has not been initialized!");
        }
        return instance;
    }

    public static synchronized void init() {
        instance = new ServerTimeHolder();
    }

    private ServerTimeHolder() {
        date = null;
    }

    /**
     * Parses with the dd.MM.yyyy HH:mm:ss pattern in the device's default locale and time zone; a
     * null or unparseable string stores null, so a bad value clears the previous date instead of
     * keeping it.
     */
    public void setDate(String date) {
        synchronized (this) {
            Date dateResult = null;
            if (date != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TRANSACTION_DATE_PATTERN);
                try {
                    dateResult = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            ServerTimeHolder.date = dateResult;
        }
    }

    public synchronized Date getDate() {
        return date;
    }


}
