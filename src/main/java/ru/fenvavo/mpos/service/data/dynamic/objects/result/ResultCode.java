package ru.fenvavo.mpos.service.data.dynamic.objects.result;

/**
 * Result codes of the processing server. The server sends them as text.
 */
public enum ResultCode {
    SUCCESS(0),
    /** The host declined the transaction. */
    DECLINED_BY_HOST(5),
    /** The card's issuer did not answer the host. */
    ISSUER_UNAVAILABLE(7),
    /** The server needs the status of the last operation before it goes on. */
    NEED_LAST_OPERATION_STATUS(8),
    /** The operational day is full: it has to be reconciled first. */
    RECONCILIATION_REQUIRED(4134),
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
