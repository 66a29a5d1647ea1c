package ru.fenvavo.mpos.service.hardware.error;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

/**
 * The service's errors, and the reader's errors turned into them.
 */
public enum AllError {
    ;

    /**
     * A reader error keeps its code and its text.
     */
    public static ErrorHandler convertByErrorHandler(AllReaderErrorConv readerError) {
        return new ErrorHandler(readerError.getCode(), readerError.getFinalDescriptionError());
    }
}
