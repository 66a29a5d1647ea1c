package ru.fenvavo.mpos.service.data.dynamic;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentInstrumentStructureData;

/**
 * The user's payment instruments as the last login gave them.
 */
public class PaymentInstrumentsDataHolder {

    private List<PaymentInstrumentStructureData> paymentInstruments = new ArrayList<>();

    /**
     * A null list is kept as an empty one.
     */
    public synchronized void setPaymentInstruments(List<PaymentInstrumentStructureData> paymentInstruments) {
        this.paymentInstruments = paymentInstruments == null ? new ArrayList<>() : new ArrayList<>(paymentInstruments);
    }

    public synchronized boolean hasPaymentInstruments() {
        return !paymentInstruments.isEmpty();
    }

    /**
     * Null when the user has no such instrument.
     */
    public synchronized PaymentInstrumentStructureData getPaymentInstumentStructureData(PIDataType piDataType) {
        for (PaymentInstrumentStructureData data : paymentInstruments) {
            if (data != null && data.getType() == piDataType) {
                return data;
            }
        }
        return null;
    }

    /**
     * True only when the user has the instrument and the server allows it.
     */
    public synchronized boolean getAccessPaymentInstrument(PIDataType piDataType) {
        PaymentInstrumentStructureData data = getPaymentInstumentStructureData(piDataType);
        return data != null && Boolean.TRUE.equals(data.getAccess());
    }
}
