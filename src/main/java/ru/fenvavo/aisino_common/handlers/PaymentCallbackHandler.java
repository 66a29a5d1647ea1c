/*
 * Gets the payment step's result, or its failure through inherited onError.
 */
package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.command.results.PaymentCommandResultData;

public interface PaymentCallbackHandler extends ErrorCallback {
    void onPaymentProcessed(PaymentCommandResultData resultData);
}
