package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.util.List;

/**
 * One payment instrument of the user, as the server sends it at login: whether it may be used,
 * for which operations, and its settings.
 */
public class PaymentInstrumentStructureData {

    private PIDataType type;
    private Boolean access;
    private List<PIDataTypeAccess> accessList;
    private PIDataParameters parameters;

    public PIDataType getType() {
        return type;
    }

    public Boolean getAccess() {
        return access;
    }

    public List<PIDataTypeAccess> getAccessList() {
        return accessList;
    }

    public PIDataParameters getParameters() {
        return parameters;
    }
}
