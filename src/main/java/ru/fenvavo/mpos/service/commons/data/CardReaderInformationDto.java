/*
 * Holds what is known about a card reader being added, filled in by chained calls and read back
 * through plain getters. Each chaining method stores its argument as given, null included, and
 * returns this same object. That allows a one-expression build such as new
 * CardReaderInformationDto().code(c).pin(p).session(s). Nothing is validated or required, so any
 * field never set reads back as null. The object stays mutable, so a chaining call made after it
 * is handed on changes what the receiver reads.
 */
package ru.fenvavo.mpos.service.commons.data;

/**
 * A card reader being added: the code and PIN the server issued for it, the session, and what
 * the reader reported of itself.
 */
public class CardReaderInformationDto implements DataTransferObject {

    private String code;
    private String pin;
    private String login;
    private String session;
    private String serialNumber;
    private String keySerialNumber;
    private String firmwareInformation;

    /**
     * Returns this instead of void so calls can be chained; the same holds for every chaining
     * method below.
     */
    public CardReaderInformationDto code(String code) {
        this.code = code;
        return this;
    }

    public CardReaderInformationDto pin(String pin) {
        this.pin = pin;
        return this;
    }

    public CardReaderInformationDto login(String login) {
        this.login = login;
        return this;
    }

    public CardReaderInformationDto session(String session) {
        this.session = session;
        return this;
    }

    public CardReaderInformationDto serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public CardReaderInformationDto keySerialNumber(String keySerialNumber) {
        this.keySerialNumber = keySerialNumber;
        return this;
    }

    public CardReaderInformationDto firmwareInformation(String firmwareInformation) {
        this.firmwareInformation = firmwareInformation;
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getFirmwareInformation() {
        return firmwareInformation;
    }
}
