package ru.fenvavo.mpos.service.hardware.firmware;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

/**
 * Steps of a firmware update: the file downloaded, the reader updated (or updated with a remark),
 * or an error.
 */
public interface CardReaderFirmwareInternalHandler {
    void downloadOnSuccess();

    void onSuccess();

    void onSuccessException(AllReaderErrorConv allReaderError);

    void onError(AllReaderErrorConv error);
}
