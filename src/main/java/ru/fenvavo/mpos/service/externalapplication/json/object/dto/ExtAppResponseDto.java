package ru.fenvavo.mpos.service.externalapplication.json.object.dto;

/**
 * Answer saved for an external application: the server's result code and text.
 */
public class ExtAppResponseDto {

    private final String code;
    private final String resultString;

    public ExtAppResponseDto(String code, String resultString) {
        this.code = code;
        this.resultString = resultString;
    }
}
