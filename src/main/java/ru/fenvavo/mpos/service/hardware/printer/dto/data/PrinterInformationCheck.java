package ru.fenvavo.mpos.service.hardware.printer.dto.data;

import java.util.Date;

/**
 * What the printer reports of a printed fiscal receipt: its check and document numbers, the
 * fiscal attribute, when it was printed and the merchant's INN.
 */
public class PrinterInformationCheck {

    private final String checkNumber;
    private final String docNumber;
    private final String pd;
    private final Date dateAndTime;
    private final String inn;

    public PrinterInformationCheck(String checkNumber, String docNumber, String pd, Date dateAndTime, String inn) {
        this.checkNumber = checkNumber;
        this.docNumber = docNumber;
        this.pd = pd;
        this.dateAndTime = dateAndTime;
        this.inn = inn;
    }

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
}
