package ru.fenvavo.mpos.service.data;

/**
 * The merchant the logged-in user works for, as the server sends it at login.
 */
public class MerchantData {

    private String id;
    private String name;
    private String address;
    private String inn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInn() {
        return inn;
    }
}
