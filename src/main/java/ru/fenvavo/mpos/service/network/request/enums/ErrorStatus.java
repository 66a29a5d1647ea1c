package ru.fenvavo.mpos.service.network.request.enums;

/**
 * Status of a transaction the terminal reports to the server.
 */
public enum ErrorStatus {
    OK("0"),
    TIMEOUT("1"),
    HOST_ERROR("2"),
    READER_ERROR("3");

    private final String code;

    ErrorStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
