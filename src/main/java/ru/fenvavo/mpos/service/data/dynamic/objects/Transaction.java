/*
 * A plain mutable record of one operation: each field has a getter and a setter that store and
 * return it unchanged, with no checks. The boxed number and text fields read as null until they
 * are set, while fiscalCheckPrinted starts as false. ExtAppGetOperationListResponseDto carries a
 * list of these records to an outside application.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.util.Date;

/**
 * One operation of a closed day's batch.
 */
public class Transaction {

    private Date date;
    private Long amount;
    /**
     * Day and number are the same pair of values that TransactionNumber and
     * SavedLastTransactionData hold for an operation.
     */
    private Integer operationalDayNumber;
    private Integer transactionNumber;
    /**
     * Stored exactly as given; this class does no masking of its own.
     */
    private String maskedPan;
    private String authorizationCode;
    private String currency3DigitCode;
    private Integer mobileTerminalId;
    private String additionalAuthorizationCode;
    private String checkNumber;
    private boolean fiscalCheckPrinted;

    public Date getDate() {
        return date;
    }

    /**
     * Keeps the caller's Date instance rather than a copy, so a later change to that Date object
     * also changes this record.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCurrency3DigitCode() {
        return currency3DigitCode;
    }

    public void setCurrency3DigitCode(String currency3DigitCode) {
        this.currency3DigitCode = currency3DigitCode;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public void setMobileTerminalId(Integer mobileTerminalId) {
        this.mobileTerminalId = mobileTerminalId;
    }

    public String getAdditionalAuthorizationCode() {
        return additionalAuthorizationCode;
    }

    public void setAdditionalAuthorizationCode(String additionalAuthorizationCode) {
        this.additionalAuthorizationCode = additionalAuthorizationCode;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public boolean isFiscalCheckPrinted() {
        return fiscalCheckPrinted;
    }

    public void setFiscalCheckPrinted(boolean fiscalCheckPrinted) {
        this.fiscalCheckPrinted = fiscalCheckPrinted;
    }
}
