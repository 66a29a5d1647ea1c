/*
 * Each constant carries the text key under which a value is stored in that preferences file; the
 * result data key is the only one.
 */
package ru.fenvavo.mpos.service.externalapplication.enums;

/**
 * Keys of the outside application's preferences file.
 */
public enum ExternalApplicationPreferencesVarible {
    EXTERNAL_APPLICATION_RESULT_DATA("externalApplicationResultData");

    private final String codeEnum;

    ExternalApplicationPreferencesVarible(String codeEnum) {
        this.codeEnum = codeEnum;
    }

    public String getCodeEnum() {
        return codeEnum;
    }
}
