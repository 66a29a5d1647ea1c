/*
 * Contract for a reader error. The lookups turn a code or a description into an error. The setters
 * attach the host's error code and description and the reader's own text, which the getters and
 * getFinalDescriptionError then read.
 */
package ru.fenvavo.cardreaderlib.enums.reader;

/**
 * A reader error: code, description, and the host's and the reader's own error texts.
 */
public interface ErrorEnumInterface {
    String getDescription();

    String getCode();

    String getDescriptionByCode(String code);

    ErrorEnumInterface getCommonEnumByDescription(String description);

    ErrorEnumInterface getCommonEnumByCode(String code);

    String getInformationReader();

    String getCodeHostReaderError();

    void setHostError(String codeHostReaderError);

    String getOtherErrorReaderDescription();

    String getFinalDescriptionError();

    String getHostReaderErrorDescription();

    void setHostReaderErrorDescription(String description);

    void setOtherErrorReaderDescription(String otherErrorReaderDescription);
}
