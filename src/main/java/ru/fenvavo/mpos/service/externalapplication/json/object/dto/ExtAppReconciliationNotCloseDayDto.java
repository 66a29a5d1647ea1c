package ru.fenvavo.mpos.service.externalapplication.json.object.dto;

/**
 * Answer saved for an external application after a reconciliation without closing the day: the
 * host's result code and the terminal's receipt.
 */
public class ExtAppReconciliationNotCloseDayDto extends ExtAppResponseDto {

    private final String terminalReceipt;

    public ExtAppReconciliationNotCloseDayDto(String code, String resultString, String terminalReceipt) {
        super(code, resultString);
        this.terminalReceipt = terminalReceipt;
    }
}
