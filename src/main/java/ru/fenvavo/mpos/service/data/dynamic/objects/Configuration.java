package ru.fenvavo.mpos.service.data.dynamic.objects;

import java9.util.Optional;

/**
 * Every field is non-null after construction, because each null argument is replaced by its
 * default. That is why toString can call getCode without checks.
 */
public class Configuration {

  private final Boolean mandatoryFiscal;
  private final Boolean emailScreenOnOperations;
  private final ReceiptPrintingMode receiptPrintingMode;
  private final AmountInputType amountInputType;

  /**
   * @param isMandatoryFiscal        Fiscalization flag, true when absent
   * @param isEmailScreenOnOperations Email screen flag, true when absent
   * @param printingMode             Printing Mode enum constant, MANUAL when absent
   * @param amountInputType          Amount input format, DEFAULT when absent
   */
  public Configuration(Boolean isMandatoryFiscal,
      Boolean isEmailScreenOnOperations,
      ReceiptPrintingMode printingMode,
      AmountInputType amountInputType
  ) {
    this.mandatoryFiscal =
        Optional.ofNullable(isMandatoryFiscal).orElse(true);
    this.emailScreenOnOperations =
        Optional.ofNullable(isEmailScreenOnOperations).orElse(true);
    this.receiptPrintingMode =
        Optional.ofNullable(printingMode).orElse(ReceiptPrintingMode.MANUAL);
    this.amountInputType =
        Optional.ofNullable(amountInputType).orElse(AmountInputType.DEFAULT);
  }

  /**
   * @return Fiscalization is required always.
   */
  public Boolean getMandatoryFiscal() {
    return mandatoryFiscal;
  }

  /**
   * @return Screen email on this operation is required always.
   */
  public Boolean getEmailScreenOnOperations() {
    return emailScreenOnOperations;
  }

  /**
   * @return Printing Mode {@link ReceiptPrintingMode}.
   */
  public ReceiptPrintingMode getReceiptPrintingMode() {
    return receiptPrintingMode;
  }

  /**
   * @return Amount input format.
   */
  public AmountInputType getAmountInputType() {
    return this.amountInputType;
  }

  /**
   * Prints the enum codes, not the constant names. The label SlipPrinting stands for the receipt
   * printing mode.
   */
  @Override public String toString() {
    return String.format("MandatoryFiscal: %s, EmailScreenOnOperations: %s, SlipPrinting: %s, AmountInputType: %s",
                   mandatoryFiscal, emailScreenOnOperations, receiptPrintingMode.getCode(),
                   amountInputType.getCode());
  }
}
