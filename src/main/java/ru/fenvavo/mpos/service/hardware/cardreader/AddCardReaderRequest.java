package ru.fenvavo.mpos.service.hardware.cardreader;

import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;

/**
 * Adds a card reader to the session's user: the code and PIN the server issued for it, and what
 * the reader reported of itself.
 */
public class AddCardReaderRequest extends BaseSessionRequest {

    private final String code;
    private final String pin;
    private final String serialNumber;
    private final String keySerialNumber;
    private final String firmwareInformation;

    public AddCardReaderRequest(CardReaderInformationDto dto) {
        super("addCardReader", dto.getLogin(), dto.getSession());
        code = dto.getCode();
        pin = dto.getPin();
        serialNumber = dto.getSerialNumber();
        keySerialNumber = dto.getKeySerialNumber();
        firmwareInformation = dto.getFirmwareInformation();
    }
}
