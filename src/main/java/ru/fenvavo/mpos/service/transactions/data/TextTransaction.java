package ru.fenvavo.mpos.service.transactions.data;

/**
 * One operation of a closed day as a text record: twelve fields joined by "||".
 */
public class TextTransaction {

    private String data;

    public String getData() {
        return data;
    }
}
