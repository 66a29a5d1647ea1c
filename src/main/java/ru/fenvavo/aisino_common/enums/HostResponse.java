/*
 * The host outcome carried in PaymentCompleteTransactionData: approve, decline or unable online.
 */
package ru.fenvavo.aisino_common.enums;

public enum HostResponse {
    ONLINE_APPROVE,
    ONLINE_DECLINE,
    UNABLE_TO_GO_ONLINE
}
