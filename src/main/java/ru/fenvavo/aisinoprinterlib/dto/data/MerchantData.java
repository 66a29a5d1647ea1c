/*
 * Immutable merchant and cashier details, all text and set once through the constructor. All six
 * constructor arguments are Strings, so they must be passed in order by position: name, address,
 * INN, id, cashier, shift. Nothing is checked, so any of them may be null.
 */
package ru.fenvavo.aisinoprinterlib.dto.data;

public class MerchantData {
    private final String merchantName;
    private final String merchantAddress;
    private final String merchantInn;
    private final String merchantId;
    private final String cashierName;
    /**
     * Separate from StubData's own shiftNumber: setting one does not change the other.
     */
    private final String shiftNumber;

    public MerchantData(String merchantName, String merchantAddress, String merchantInn,
                        String merchantId, String cashierName, String shiftNumber) {
        this.merchantName = merchantName;
        this.merchantAddress = merchantAddress;
        this.merchantInn = merchantInn;
        this.merchantId = merchantId;
        this.cashierName = cashierName;
        this.shiftNumber = shiftNumber;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantInn() {
        return merchantInn;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getShiftNumber() {
        return shiftNumber;
    }
}
