/*
 * Mutable holder filled by chaining setters, each of which returns the same instance; any field
 * never set stays null. Every value except merchantData is a String, so counters and sums arrive
 * already formatted, and nothing here adds, parses or checks them. PrinterFiscalData and
 * PrinterReportsData each keep a reference to a StubData, so a change made after either is built
 * appears in what it later prints.
 */
package ru.fenvavo.aisinoprinterlib.dto.operations;

import ru.fenvavo.aisinoprinterlib.dto.data.MerchantData;

/**
 * The merchant, the cash register (KKT) and its fiscal drive, and the shift counters, as display-ready
 * text.
 */
public class StubData {
    /**
     * Held by reference. MerchantData is immutable, so replacing it here is the only way to change
     * the merchant shown.
     */
    private MerchantData merchantData;
    private String terminalNumber;
    /**
     * Independent of MerchantData's shiftNumber: the two can differ, since neither setter touches
     * the other.
     */
    private String shiftNumber;
    private String numberOperation;
    /**
     * Identity of the register: the factory and registration numbers of the KKT and the number of
     * its fiscal drive.
     */
    private String factoryNumberKKT;
    private String registerNumberKKT;
    private String fiscalMemoryNumber;
    /**
     * The fiscal document number and fiscal sign are kept as text, so any leading zeros stay as
     * given.
     */
    private String fiscalDocNumber;
    private String fiscalSign;
    /**
     * Document counts for fiscalDocsNotSent and fiscalDocsWithinShift, kept as text like the rest.
     */
    private String fiscalDocsNotSent;
    private String fiscalDocsWithinShift;
    private String receiptsOverallCount;
    /**
     * Because these are strings, nothing keeps paymentSum consistent with overallPaymentSum or the
     * other sums, so the caller must fill them all from one source.
     */
    private String paymentSum;
    private String paymentReceiptsCount;
    private String overallPaymentSum;
    /**
     * taxesSum, grossPayment, refundSum and reversalSum are also independent strings, and none is
     * derived from another here.
     */
    private String taxesSum;
    private String grossPayment;
    private String refundSum;
    private String reversalSum;

    public MerchantData getMerchantData() {
        return merchantData;
    }

    /**
     * Returns this, so a whole stub can be built in one chained expression, for example new
     * StubData().setShiftNumber("12").setTerminalNumber("T1").
     */
    public StubData setMerchantData(MerchantData merchantData) {
        this.merchantData = merchantData;
        return this;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public StubData setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
        return this;
    }

    public String getShiftNumber() {
        return shiftNumber;
    }

    public StubData setShiftNumber(String shiftNumber) {
        this.shiftNumber = shiftNumber;
        return this;
    }

    public String getNumberOperation() {
        return numberOperation;
    }

    public StubData setNumberOperation(String numberOperation) {
        this.numberOperation = numberOperation;
        return this;
    }

    public String getFactoryNumberKKT() {
        return factoryNumberKKT;
    }

    public StubData setFactoryNumberKKT(String factoryNumberKKT) {
        this.factoryNumberKKT = factoryNumberKKT;
        return this;
    }

    public String getRegisterNumberKKT() {
        return registerNumberKKT;
    }

    public StubData setRegisterNumberKKT(String registerNumberKKT) {
        this.registerNumberKKT = registerNumberKKT;
        return this;
    }

    public String getFiscalMemoryNumber() {
        return fiscalMemoryNumber;
    }

    public StubData setFiscalMemoryNumber(String fiscalMemoryNumber) {
        this.fiscalMemoryNumber = fiscalMemoryNumber;
        return this;
    }

    public String getFiscalDocNumber() {
        return fiscalDocNumber;
    }

    public StubData setFiscalDocNumber(String fiscalDocNumber) {
        this.fiscalDocNumber = fiscalDocNumber;
        return this;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public StubData setFiscalSign(String fiscalSign) {
        this.fiscalSign = fiscalSign;
        return this;
    }

    public String getFiscalDocsNotSent() {
        return fiscalDocsNotSent;
    }

    public StubData setFiscalDocsNotSent(String fiscalDocsNotSent) {
        this.fiscalDocsNotSent = fiscalDocsNotSent;
        return this;
    }

    public String getFiscalDocsWithinShift() {
        return fiscalDocsWithinShift;
    }

    public StubData setFiscalDocsWithinShift(String fiscalDocsWithinShift) {
        this.fiscalDocsWithinShift = fiscalDocsWithinShift;
        return this;
    }

    public String getReceiptsOverallCount() {
        return receiptsOverallCount;
    }

    public StubData setReceiptsOverallCount(String receiptsOverallCount) {
        this.receiptsOverallCount = receiptsOverallCount;
        return this;
    }

    public String getPaymentSum() {
        return paymentSum;
    }

    public StubData setPaymentSum(String paymentSum) {
        this.paymentSum = paymentSum;
        return this;
    }

    public String getPaymentReceiptsCount() {
        return paymentReceiptsCount;
    }

    public StubData setPaymentReceiptsCount(String paymentReceiptsCount) {
        this.paymentReceiptsCount = paymentReceiptsCount;
        return this;
    }

    public String getOverallPaymentSum() {
        return overallPaymentSum;
    }

    public StubData setOverallPaymentSum(String overallPaymentSum) {
        this.overallPaymentSum = overallPaymentSum;
        return this;
    }

    public String getTaxesSum() {
        return taxesSum;
    }

    public StubData setTaxesSum(String taxesSum) {
        this.taxesSum = taxesSum;
        return this;
    }

    public String getGrossPayment() {
        return grossPayment;
    }

    public StubData setGrossPayment(String grossPayment) {
        this.grossPayment = grossPayment;
        return this;
    }

    public String getRefundSum() {
        return refundSum;
    }

    public StubData setRefundSum(String refundSum) {
        this.refundSum = refundSum;
        return this;
    }

    public String getReversalSum() {
        return reversalSum;
    }

    /**
     * Like the other setters, it accepts null, which leaves the field as if it had never been set.
     */
    public StubData setReversalSum(String reversalSum) {
        this.reversalSum = reversalSum;
        return this;
    }
}
