/*
 * Owns one MagCardApi instance; close() calls its MagClose_Api.
 */
package ru.fenvavo.aisino_a90lib.helper.magnetic;

import com.vanstone.trans.api.MagCardApi;

public class MagneticStripeHelper {
    private final MagCardApi magCardApi = new MagCardApi();

    public void close() {
        magCardApi.MagClose_Api();
    }
}
