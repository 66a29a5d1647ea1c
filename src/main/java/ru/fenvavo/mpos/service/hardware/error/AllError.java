package ru.fenvavo.mpos.service.hardware.error;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

/**
 * The service's errors, and the reader's errors turned into them.
 */
public enum AllError {
    /** The reader gives no terminal ids: its software is too old for the operation. */
    OLD_VERSION("The card reader's software does not support this operation", "101");

    private final String description;
    private final String code;

    AllError(String description, String code) {
        this.description = description;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    /**
     * An error the processing server answered with, by its description and code.
     */
    public static ErrorHandler getErrorHandlerServer(String description, String code) {
        return new ErrorHandler(code, description);
    }

    /**
     * An error of the host behind the server or of a host card reader, by its message and code.
     */
    public static ErrorHandler getErrorHandlerHostReader(String message, String code) {
        return new ErrorHandler(code, message);
    }

    /**
     * As above; the host's own result code, when there is one, follows the message.
     */
    public static ErrorHandler getErrorHandlerHostReader(String message, String code, String hostCode) {
        return new ErrorHandler(code, hostCode == null ? message : message + " (" + hostCode + ")");
    }

    /**
     * A reader error keeps its code and its text.
     */
    public static ErrorHandler convertByErrorHandler(AllReaderErrorConv readerError) {
        return new ErrorHandler(readerError.getCode(), readerError.getFinalDescriptionError());
    }
}
