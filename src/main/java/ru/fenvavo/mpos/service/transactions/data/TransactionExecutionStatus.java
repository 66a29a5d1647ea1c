package ru.fenvavo.mpos.service.transactions.data;

/**
 * Progress of a running transaction as the flow handler hears it.
 */
public enum TransactionExecutionStatus {
    STARTED,
    PLEASE_INSERT_CARD,
    PLEASE_REMOVE_CARD,
    PINPAD_ENTER_PIN_STARTED,
    CARD_INSERTED,
    USE_CHIP,
    COMPLETE_MOBILE_INSTRUCTIONS_AND_TAP,
    CARD_DATA_PROCESSING,
    CONFIGURATION_COMPLETED,
    GO_ONLINE,
    REGISTERING_OPERATION,
    WORKING_WITH_HOST,
    WAITING_FOR_CONFIRM,
    SENDING_STATUS,
    CONFIRMING,
    UPDATE_STARTED
}
