package ru.fenvavo.mpos.service.configuration.data;

import java.util.Map;

/**
 * The registration form as the user filled it: each field's name (the "@nm" of the register
 * workflow's parameters) with its value.
 */
public class RegisterRequestData {

    private final Map<String, String> formData;

    public RegisterRequestData(Map<String, String> formData) {
        this.formData = formData;
    }

    public Map<String, String> getFormData() {
        return formData;
    }
}
