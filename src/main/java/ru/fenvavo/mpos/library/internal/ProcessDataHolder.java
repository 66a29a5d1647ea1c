/*
 * A mutable per-call scratchpad shared by the client's steps and handlers. Earlier steps store
 * reader details, the chosen device, the transaction type and print settings, and later steps read
 * them back; clearAllData resets everything between calls. The login and session are not stored
 * here: each getter reads them through from the dynamic data holder's session data, so they always
 * match that holder. None of the methods are synchronized.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.externalapplication.data.ExtAppCardReaderContainer;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalData;

/**
 * What the current client call has gathered for its later steps. The login and session are the
 * service's own, so the two never differ.
 */
public class ProcessDataHolder {

    /**
     * The only field clearAllData leaves alone; it is the source of the login and session.
     */
    private final DynamicDataHolder dynamicDataHolder;

    private String cardReaderCode;
    private String cardReaderPin;
    private String cardReaderSerialNumber;
    private String cardReaderKeySerialNumber;
    private String cardReaderFirmwareInformation;
    /**
     * SelectCardReaderCommand reads this both to decide whether it runs and to know which device
     * to connect; null makes that step skip.
     */
    private String deviceToUse;
    /**
     * SetDeviceToUseCommand reads the reader type from this without a null check.
     */
    private ExtAppCardReaderContainer cardReaderToUse;

    private TransactionTypeConv transactionType;
    private boolean externalLastReversal;
    private long transactionAmount;

    private PrintingType printingType;
    private ExternalData printerInputData;
    private PrinterInformationCheck printerInformationCheck;

    /**
     * The holder must be non-null, because getLogin and getSession call into it on every use.
     */
    public ProcessDataHolder(DynamicDataHolder dynamicDataHolder) {
        this.dynamicDataHolder = dynamicDataHolder;
    }

    public String getLogin() {
        // Not cached: each call reads the current value from the session data holder, so a new
        // login shows up here at once.
        return dynamicDataHolder.getSessionDataHolder().getLogin();
    }

    public String getSession() {
        return dynamicDataHolder.getSessionDataHolder().getSession();
    }

    public String getCardReaderCode() {
        return cardReaderCode;
    }

    public String getCardReaderPin() {
        return cardReaderPin;
    }

    /**
     * The code and PIN the server gave for a reader being added.
     */
    public void setCardReaderCodeAndPin(String cardReaderCode, String cardReaderPin) {
        // Set as a pair; this class offers no way to set one without the other.
        this.cardReaderCode = cardReaderCode;
        this.cardReaderPin = cardReaderPin;
    }

    public String getCardReaderSerialNumber() {
        return cardReaderSerialNumber;
    }

    public void setCardReaderSerialNumber(String cardReaderSerialNumber) {
        this.cardReaderSerialNumber = cardReaderSerialNumber;
    }

    public String getCardReaderKeySerialNumber() {
        return cardReaderKeySerialNumber;
    }

    public void setCardReaderKeySerialNumber(String cardReaderKeySerialNumber) {
        this.cardReaderKeySerialNumber = cardReaderKeySerialNumber;
    }

    public String getCardReaderFirmwareInformation() {
        return cardReaderFirmwareInformation;
    }

    public void setCardReaderFirmwareInformation(String cardReaderFirmwareInformation) {
        this.cardReaderFirmwareInformation = cardReaderFirmwareInformation;
    }

    /**
     * The device the caller chose from those found, until it is connected.
     */
    public String getDeviceToUse() {
        return deviceToUse;
    }

    public void setDeviceToUse(String deviceToUse) {
        this.deviceToUse = deviceToUse;
    }

    /**
     * The reader, by type, the transaction runs on; null for a transaction without one.
     */
    public ExtAppCardReaderContainer getCardReaderToUse() {
        return cardReaderToUse;
    }

    public void setCardReaderToUse(ExtAppCardReaderContainer cardReaderToUse) {
        this.cardReaderToUse = cardReaderToUse;
    }

    public TransactionTypeConv getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionTypeConv transactionType) {
        this.transactionType = transactionType;
    }

    public boolean isExternalLastReversal() {
        return externalLastReversal;
    }

    public void setTransactionAmount(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public PrintingType getPrintingType() {
        return printingType;
    }

    public ExternalData getPrinterInputData() {
        return printerInputData;
    }

    public PrinterInformationCheck getPrinterInformationCheck() {
        return printerInformationCheck;
    }

    /**
     * @param printingType null for a slip
     */
    public void setPrinterData(PrintingType printingType, ExternalData printerInputData,
                               PrinterInformationCheck printerInformationCheck) {
        // Passing nulls, as clearAllData does, resets all three print fields at once.
        this.printingType = printingType;
        this.printerInputData = printerInputData;
        this.printerInformationCheck = printerInformationCheck;
    }

    /**
     * Forgets all the call gathered; the session stays.
     */
    public void clearAllData() {
        // Every gathered field goes back to its default: references to null, the flag to false and
        // the amount to 0.
        cardReaderCode = null;
        cardReaderPin = null;
        cardReaderSerialNumber = null;
        cardReaderKeySerialNumber = null;
        cardReaderFirmwareInformation = null;
        // Once the device is cleared, a later SelectCardReaderCommand reports that it cannot run.
        deviceToUse = null;
        cardReaderToUse = null;
        transactionType = null;
        externalLastReversal = false;
        transactionAmount = 0;
        // Reuses the setter so the three print fields are always reset together.
        setPrinterData(null, null, null);
    }
}
