package ru.fenvavo.mpos.service.transactions.internal.management.cvm.validators;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Проверка на действительность срока действия
 */

public class ValidatorExpDate {
    /**
     * Checks a card expiry date in "MM/yy" form against the server time; the check runs only when
     * expDateValid is explicitly false.
     */
    private String expDate;
    private Boolean expDateValid;
    private Date serverTime;
    private final String expDateFormat = "MM/yy";

    public ValidatorExpDate(String expDate,
                            Boolean expDateValid, Date serverTime) {
        this.expDate = expDate;
        this.expDateValid = expDateValid;
        this.serverTime = serverTime;
    }

    /**
     * Метод, возвращающий валидность даты
     *
     * @return false, если срок действия истёк относительно времени сервера
     */
    public Boolean isExpDateValid() {
        // Defaults to valid: a null or true expDateValid, an empty or null date, or a date that
        // fails to parse all leave the result true.
        Boolean result = true;
        if (expDateValid != null && !expDateValid) {
            if (expDate != null && !expDate.equals("")) {
                // Without a server time the device clock is used, and it is stored in the field.
                serverTime = (serverTime == null) ? new Date() : serverTime;
                Date expDateVariable = getOneMonthShiftedExpDate(expDate);
                if (expDateVariable != null && expDateVariable.compareTo(serverTime) < 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Метод, возвращающий дату плюс 1 месяц
     *
     * @param expDate - срок действия в формате MM/yy
     * @return - дата, сдвинутая на 1 месяц, или null при ошибке разбора
     */
    private Date getOneMonthShiftedExpDate(String expDate) {
        Date expDateConverted = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(expDateFormat);
            // двузначный год трактуется начиная с 2000 года
            Calendar calendar = Calendar.getInstance();
            // Day 0 rolls back to the last day of the previous month, so two-digit years fall in
            // the hundred years that start at the end of 1999, and "00" parses as 2000.
            calendar.set(2000, Calendar.JANUARY, 0);
            format.set2DigitYearStart(calendar.getTime());

            expDateConverted = format.parse(expDate);

            // + 1 месяц: срок действия истекает в конце указанного месяца

            Calendar c = Calendar.getInstance();
            c.setTime(expDateConverted);
            // A parsed date is midnight on the first of its month. Month 05 therefore stays valid
            // until midnight on the first of month 06.
            c.add(Calendar.MONTH, 1);
            expDateConverted = c.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return expDateConverted;
    }
}
