/*
 * Builds the transaction part of the answer an outside application gets, on top of the code and
 * result text that the parent response keeps. Each setter stores one value and returns the same
 * object, so a caller can chain them after the constructor. A field whose setter is never called
 * stays null.
 */
package ru.fenvavo.mpos.service.externalapplication.json.object.dto;

/**
 * Answer about a transaction for an external application.
 */
public class ExtAppTransactionResponseDto extends ExtAppResponseDto {

    /**
     * The amount is kept as a string, so nothing here parses, checks or formats it; it is stored
     * exactly as given.
     */
    private String amount;
    private String maskCardNumber;
    private String readerType;
    private String readerNumber;
    private String rrn;
    private String authorizationCode;
    private String cardHolderName;

    public ExtAppTransactionResponseDto(String code, String resultString) {
        super(code, resultString);
    }

    public ExtAppTransactionResponseDto setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public ExtAppTransactionResponseDto setMaskCardNumber(String maskCardNumber) {
        this.maskCardNumber = maskCardNumber;
        return this;
    }

    public ExtAppTransactionResponseDto setReaderType(String readerType) {
        this.readerType = readerType;
        return this;
    }

    public ExtAppTransactionResponseDto setReaderNumber(String readerNumber) {
        this.readerNumber = readerNumber;
        return this;
    }

    public ExtAppTransactionResponseDto setRrn(String rrn) {
        this.rrn = rrn;
        return this;
    }

    public ExtAppTransactionResponseDto setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }

    public ExtAppTransactionResponseDto setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }
}
