package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Settings of a payment instrument, as the server sends them.
 */
public class PIDataParameters {

    /**
     * Timeout of the instrument's register request in seconds; null when the server sets none.
     */
    private Integer operationTimeout;

    public Integer getOperationTimeout() {
        return operationTimeout;
    }
}
