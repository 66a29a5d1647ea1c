package ru.fenvavo.mpos.service.transactions.data;

/**
 * One operation of a closed day as a structured record; it holds what a text record holds. The
 * date has the form "dd.MM.yy HH:mm:ss"; a cash operation has no masked PAN.
 */
public class Trn {

    private String date;
    private Long amount;
    private Integer operationalDayNumber;
    private Integer transactionNumber;
    private String maskedPan;
    private String authorizationCode;
    private String currency;
    private Integer mobileTerminalId;
    private String additionalAuthorizationCode;
    private String checkNumber;
    private boolean fiscalCheckPrinted;

    public String getDate() {
        return date;
    }

    public Long getAmount() {
        return amount;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public String getAdditionalAuthorizationCode() {
        return additionalAuthorizationCode;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public boolean isFiscalCheckPrinted() {
        return fiscalCheckPrinted;
    }
}
