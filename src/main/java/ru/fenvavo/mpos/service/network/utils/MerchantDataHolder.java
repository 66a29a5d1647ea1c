package ru.fenvavo.mpos.service.network.utils;

/**
 * Process-wide merchant data a reader puts into the card transaction (EMV 9F15 and 9F4E); unset
 * until the server names them.
 */
public class MerchantDataHolder {

    private static MerchantDataHolder instance;

    private String merchantCategoryCode;
    private String merchantNameAndLocation;

    public static synchronized MerchantDataHolder getInstance() {
        if (instance == null) {
            instance = new MerchantDataHolder();
        }
        return instance;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getMerchantNameAndLocation() {
        return merchantNameAndLocation;
    }
}
