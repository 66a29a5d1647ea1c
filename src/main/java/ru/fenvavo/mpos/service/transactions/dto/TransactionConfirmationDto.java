package ru.fenvavo.mpos.service.transactions.dto;

/**
 * What the user gives when a transaction is confirmed: where the receipt goes; either may be null.
 */
public class TransactionConfirmationDto {

    private final String email;
    private final String phone;

    public TransactionConfirmationDto(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
