package ru.fenvavo.mpos.service.data.dynamic.objects.result;

/**
 * Result codes of the processing server. The server sends them as text.
 */
public enum ResultCode {
    SUCCESS(0),
    UNKNOWN(-1);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A null, non-numeric or unlisted code gives UNKNOWN.
     */
    public static ResultCode fromStringCode(String code) {
        for (ResultCode resultCode : values()) {
            if (Integer.toString(resultCode.code).equals(code)) {
                return resultCode;
            }
        }
        return UNKNOWN;
    }
}
