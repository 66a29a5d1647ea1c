/*
 * Mirrors the reader library's AllReaderError constant for constant, matching by name(): a code is
 * resolved by AllReaderError.UNKNOWN's lookup and then by valueOf on the same name, and code and
 * description come back from the library constant of that name. DOWLOAD_ERROR is answered first,
 * with the fixed code "100", in getCode, getCommonEnumByCode and getFinalDescriptionError. A
 * constant added here without a library constant of the same name makes valueOf throw
 * IllegalArgumentException.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums;

import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;

/**
 * The readers' common errors (AllReaderError), by the same names; code and texts are those of
 * the reader's constant. DOWLOAD_ERROR, the service's own, is a firmware file that could not be
 * downloaded.
 */
public enum AllReaderErrorConv implements ErrorEnumInterfaceConv {
    PAN_EQULSE,
    EMV_PIN_CANCEL,
    NOT_ACCEPTED,
    RETURNED_BY_TIMEOUT,
    TPK_ACCESS,
    CHIP_ACCESS,
    PUBLIC_KEY_LOADING,
    AIDS_LOADING,
    BATTERY_TOO_LOW,
    TIME_OUT,
    GENERAL_FAILURE,
    APPLICATION_SELECTION_FAILURE,
    INITIATE_APPLICATION_PROCESSING_FAILURE,
    READ_APPLICATION_DATA_FAILURE,
    OFFLINE_DATA_AUTHENTICATION_FAILURE,
    PROCESS_RESTRICTIONS_FAILURE,
    TERMINAL_RISK_MANAGEMENT_FAILURE,
    CARDHOLDER_VERIFICATION_METHOD_FAILURE,
    TERMINAL_ACTION_ANALYSIS_FAILURE,
    CARD_ACTION_ANALYSIS_FAILURE,
    COMPLETION_FAILURE,
    TRANSACTION_TERMINATED,
    NO_ANSWER_TO_RESET,
    SWIPED_READ_FAILURE,
    CARD_REMOVED,
    USER_CANCELLED,
    NO_SUPPORTED_APPLICATIONS,
    CARD_BLOCKED,
    CHIP_READ_FAILURE,
    USER_TIME_OUT,
    DUKPT_KEY_FAILURE,
    MKSK_KEY_FAILURE,
    NOT_ALLOWED,
    EXP_DATE,
    MANDATORY_CHIP,
    ACCEPT_CHIP_CARD,
    ERROR_PIN_BY_PASS,
    FIRMWARE_UPLOAD_ABORTED,
    DUPLICATE_AID,
    TIMEOUT_ENTERING_PIN,
    DOWLOAD_ERROR,
    UNKNOWN;

    /**
     * Any reader's error, by its code; an unknown code gives UNKNOWN.
     */
    public static AllReaderErrorConv convert(ErrorEnumInterface error) {
        // Unlike getCommonEnumByCode, this does not look for "100" first; a null error throws
        // NullPointerException at getCode.
        return valueOf(AllReaderError.UNKNOWN.getCommonEnumByCode(error.getCode()).name());
    }

    @Override
    public String getCode() {
        // Example: DOWLOAD_ERROR gives "100"; CARD_BLOCKED gives whatever code
        // AllReaderError.CARD_BLOCKED reports.
        return this == DOWLOAD_ERROR ? "100" : AllReaderError.valueOf(name()).getCode();
    }

    @Override
    public AllReaderErrorConv getCommonEnumByCode(String code) {
        // A null code goes on to the library lookup, because "100".equals(null) is false.
        return "100".equals(code) ? DOWLOAD_ERROR : valueOf(AllReaderError.UNKNOWN.getCommonEnumByCode(code).name());
    }

    public String getFinalDescriptionError() {
        // DOWLOAD_ERROR's text is fixed here; every other constant takes its library constant's
        // text.
        return this == DOWLOAD_ERROR ? "Firmware download error" : AllReaderError.valueOf(name()).getFinalDescriptionError();
    }
}
