package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

/**
 * What a card reader reported of itself; or, with a device list, the devices found, one of which
 * is to be chosen before the reader can answer.
 */
public class GetCardReaderInformationResult extends Result {

    private final List<String> deviceList;
    private final String serialNumber;
    private final String keySerialNumber;
    private final String firmwareInformation;

    public GetCardReaderInformationResult(ResultType resultType, String description, List<String> deviceList,
                                          String serialNumber, String keySerialNumber, String firmwareInformation) {
        super(resultType, description, null);
        this.deviceList = deviceList;
        this.serialNumber = serialNumber;
        this.keySerialNumber = keySerialNumber;
        this.firmwareInformation = firmwareInformation;
    }

    public List<String> getDeviceList() {
        return deviceList;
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
