package ru.fenvavo.mpos.service.externalapplication.json.object.dto;

import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;

/**
 * Answer saved for an external application: the server's result code and text, and whether the
 * operation is still going on or complete.
 */
public class ExtAppResponseDto {

    private final String code;
    private final String resultString;
    private ProcessStep processStep;

    public ExtAppResponseDto() {
        this(null, null);
    }

    public ExtAppResponseDto(String code, String resultString) {
        this.code = code;
        this.resultString = resultString;
    }

    public void setProcessStep(ProcessStep processStep) {
        this.processStep = processStep;
    }
}
