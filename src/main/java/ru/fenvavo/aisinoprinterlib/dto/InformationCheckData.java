/*
 * Holds the receipt details that an instruction hands to its result holder through fillResultData,
 * as FiscalReceiptInstruction and FiscalReceiptCopyInstruction do. Callers can only read it,
 * because only the nested Builder writes its fields. Any field the builder never sets stays null.
 */
package ru.fenvavo.aisinoprinterlib.dto;

import java.util.Date;

/**
 * What a printed fiscal receipt reports back to the application.
 */
public class InformationCheckData {
    private String checkNumber;
    private String docNumber;
    private String pd;
    private Date dateAndTime;
    private String inn;

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getPd() {
        return pd;
    }

    public Date getDateAndTime() {
        return dateAndTime;
    }

    public String getInn() {
        return inn;
    }

    /**
     * Writes straight into one instance made with the builder, so setters can come in any order,
     * and a later call for the same field replaces the earlier value.
     */
    public static class Builder {
        private final InformationCheckData data = new InformationCheckData();

        public Builder setCheckNumber(String checkNumber) {
            data.checkNumber = checkNumber;
            return this;
        }

        public Builder setDocNumber(String docNumber) {
            data.docNumber = docNumber;
            return this;
        }

        public Builder setPd(String pd) {
            data.pd = pd;
            return this;
        }

        public Builder setDateAndTime(Date dateAndTime) {
            data.dateAndTime = dateAndTime;
            return this;
        }

        public Builder setInn(String inn) {
            data.inn = inn;
            return this;
        }

        public InformationCheckData build() {
            return data;
        }
    }
}
