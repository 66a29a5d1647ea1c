/*
 * Lists reader errors, each with a fixed description text and a string code, and looks them up by
 * code or by description. The lookup methods are instance methods that ignore the constant they
 * are called on, so any constant, for example UNKNOWN, can serve as the entry point. Each constant
 * also carries mutable host-code and description fields set at runtime. getFinalDescriptionError
 * uses them only for UNKNOWN.
 */
package ru.fenvavo.cardreaderlib.enums.reader;

/***
 * Класс для ошибок
 */
public enum AllReaderError implements ErrorEnumInterface {

    /**
     * Many constants have an empty description. The codes skip some numbers, such as "3" and "5",
     * so those codes resolve to UNKNOWN.
     */
    PAN_EQULSE("", "0"),
    EMV_PIN_CANCEL("Ошибка : Операция отменена оператором\n", "1"),
    NOT_ACCEPTED("Ошибка  + (Not Accepted)\n", "2"),
    RETURNED_BY_TIMEOUT("Ошибка : Транзакция отменена по timeout\n", "4"),
    TPK_ACCESS("Ошибка загрузки данных на устройство.\n", "6"),
    CHIP_ACCESS("Ошибка чтения карты. Попробуйте еще раз, либо предъявите карту иным способом\n", "7"),
    PUBLIC_KEY_LOADING("Ошибка записи публичных ключей. Обратитесь в службу поддержки\n", "8"),
    AIDS_LOADING("Получены не корректные данные карточного профиля. Обратитесь в службу поддержки\n", "9"),
    BATTERY_TOO_LOW("Низкий заряд батареи устройства, операция невозможна, выполните заряд устройства\n", "10"),
    TIME_OUT("Превышено время ожидания соединения с терминалом.\n", "11"),
    GENERAL_FAILURE("", "12"),
    APPLICATION_SELECTION_FAILURE("", "13"),
    INITIATE_APPLICATION_PROCESSING_FAILURE("", "14"),
    READ_APPLICATION_DATA_FAILURE("", "15"),
    OFFLINE_DATA_AUTHENTICATION_FAILURE("", "16"),
    PROCESS_RESTRICTIONS_FAILURE("", "17"),
    TERMINAL_RISK_MANAGEMENT_FAILURE("", "18"),
    CARDHOLDER_VERIFICATION_METHOD_FAILURE("", "19"),
    TERMINAL_ACTION_ANALYSIS_FAILURE("", "20"),
    CARD_ACTION_ANALYSIS_FAILURE("", "21"),
    COMPLETION_FAILURE("", "22"),
    TRANSACTION_TERMINATED("", "23"),
    NO_ANSWER_TO_RESET("", "24"),
    SWIPED_READ_FAILURE("", "25"),
    CARD_REMOVED("", "26"),
    USER_CANCELLED("", "27"),
    NO_SUPPORTED_APPLICATIONS("", "28"),
    CARD_BLOCKED("", "29"),
    CHIP_READ_FAILURE("", "30"),
    USER_TIME_OUT("", "31"),
    DUKPT_KEY_FAILURE("", "32"),
    MKSK_KEY_FAILURE("", "33"),
    NOT_ALLOWED("", "34"),
    EXP_DATE("", "35"),
    MANDATORY_CHIP("", "36"),
    ACCEPT_CHIP_CARD("", "37"),
    ERROR_PIN_BY_PASS("", "38"),
    FIRMWARE_UPLOAD_ABORTED("", "39"),
    DUPLICATE_AID("", "40"),
    TIMEOUT_ENTERING_PIN("", "41"),
    UNKNOWN("", "99");

    /**
     * Описание
     */
    private String description;

    /**
     * Код ошибки в строковом типе
     */
    private String errorCodeString;

    /**
     * Every constant returns this same label.
     */
    private String informationReader = "Общий Enum";

    /**
     * These fields start as null and are filled only through the setters. An enum constant is a
     * single shared instance, so any value set here is seen by every user of that constant until
     * it is overwritten.
     */
    private String codeHostReaderError, descriptionHostReader, otherErrorReaderDescription;

    AllReaderError(String description, String errorCodeString) {
        this.description = description;
        this.errorCodeString = errorCodeString;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCode() {
        return errorCodeString;
    }

    @Override
    public String getDescriptionByCode(String code) {
        // Scans every constant and keeps the last match, so it returns null when no code matches,
        // including when the code is null.
        String description = null;

        for (AllReaderError res : values()) {
            if (res.errorCodeString.equals(code)) {
                description = res.description;
            }
        }
        return description;
    }

    @Override
    public AllReaderError getCommonEnumByDescription(String description) {
        // Starts from UNKNOWN and keeps the last constant whose description matches. For "" that
        // is UNKNOWN itself, because it is the last of the many constants with an empty
        // description. A null or unmatched description also gives UNKNOWN.
        AllReaderError res = UNKNOWN;
        for (AllReaderError status : values()) {
            if (status.description.equals(description)) {
                res = status;
            }
        }
        return res;
    }

    @Override
    public AllReaderError getCommonEnumByCode(String statusCode) {
        // Returns the first constant whose code matches. For example, "7" gives CHIP_ACCESS, while
        // "3" or null gives UNKNOWN.
        AllReaderError res = UNKNOWN;
        if (statusCode == null) {
            return res;
        }
        for (AllReaderError status : values()) {
            if (status.errorCodeString.equals(statusCode)) {
                return status;
            }
        }
        return res;
    }

    @Override
    public String getInformationReader() {
        return informationReader;
    }

    @Override
    public String getCodeHostReaderError() {
        return codeHostReaderError;
    }

    @Override
    public void setHostError(String codeHostReaderError) {
        // Sets only the host error code. The host description is set separately through
        // setHostReaderErrorDescription.
        this.codeHostReaderError = codeHostReaderError;
    }

    @Override
    public String getOtherErrorReaderDescription() {
        return otherErrorReaderDescription;
    }

    @Override
    public String getFinalDescriptionError() {
        // A known constant returns its fixed description, which may be "". UNKNOWN instead returns
        // the host description if one is set, otherwise the other description, otherwise "".
        return !this.name().equals(UNKNOWN.name()) ? this.getDescription() :
                this.getHostReaderErrorDescription() != null ? this.getHostReaderErrorDescription() :
                        this.getOtherErrorReaderDescription() != null ? this.getOtherErrorReaderDescription() : "";
    }

    @Override
    public String getHostReaderErrorDescription() {
        return descriptionHostReader;
    }

    @Override
    public void setHostReaderErrorDescription(String description) {
        descriptionHostReader = description;
    }

    @Override
    public void setOtherErrorReaderDescription(String otherErrorReaderDescription) {
        this.otherErrorReaderDescription = otherErrorReaderDescription;
    }
}
