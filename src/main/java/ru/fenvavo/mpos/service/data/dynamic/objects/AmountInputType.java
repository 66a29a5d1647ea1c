package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Format in which the amount is entered.
 */
public enum AmountInputType {
    DEFAULT("DEFAULT");

    private final String code;

    AmountInputType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
