package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

public interface ConfigurationStatusTransactionHandlerConv {
    void success();

    void unsupportedMethod();

    /**
     * The step was done, with a remark the caller may pass on.
     */
    void exception(String description);

    void onError(AllReaderErrorConv error);
}
