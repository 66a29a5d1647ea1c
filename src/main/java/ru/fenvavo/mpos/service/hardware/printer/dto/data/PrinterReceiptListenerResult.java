package ru.fenvavo.mpos.service.hardware.printer.dto.data;

/**
 * Which of the printer's callbacks ended the job.
 */
public enum PrinterReceiptListenerResult {
    COMPLETE_PRINTING,
    ERROR_PRINTING
}
