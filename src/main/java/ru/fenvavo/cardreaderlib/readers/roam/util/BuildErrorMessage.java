/*
 * Builds a user-facing error message from an error code, optional extra detail and the command
 * that failed. PIN cancellation, a keypad timeout, an invalid E2E command and low battery each get
 * a code-specific text that is kept. In every other case the code text is built first, then
 * replaced by a message chosen only from the command.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

import com.example.dmitry.roamlib.external.enums.Command;
import com.example.dmitry.roamlib.external.enums.ErrorCode;

public class BuildErrorMessage {

    private static final String publicKeyLoadingError = "Ошибка инициализации устройства (ключи RSA)";
    private static final String tpkAccessError = "Ошибка загрузки данных на устройство.";
    private static final String aidsLoadingError = "Ошибка инициализации устройства (ключи AIDS)";
    private static final String timeOutError = "Превышено время ожидания соединения с терминалом.";
    private static final String notAccepted = " + (Not Accepted)";
    private static final String chipAccessError = "Ошибка чтения карты. Попробуйте еще раз, либо предъявите карту иным способом";
    private static final String batteryTooLowError = "Низкий заряд батареи устройства, операция невозможна, выполните заряд устройства";
    private static final String error = "Ошибка ";
    private static final String emvPinCancel = ": Операция отменена оператором";
    private static final String returnedByTimeout = ": Транзакция отменена по timeout";

    public String create(ErrorCode code, Object additional, Command command) {
        String message = error;
        // needReturn marks messages that must be kept. When it is false, the whole message,
        // including the code text and the additional detail, is overwritten below.
        boolean needReturn = false;
        if (code != null) {
            String localCodeText = code.toString();
            if (code == ErrorCode.NonEMVCardOrCardError) {
                localCodeText += notAccepted;
            } else if (code == ErrorCode.PIN_ENTRY_ABORTED || code == ErrorCode.CommandCancelledUponReceiptOfACancelWaitCommand) {
                localCodeText = emvPinCancel;
                needReturn = true;
            } else if ((code == ErrorCode.TimeoutExpired && command == Command.KeyPadControl) || code == ErrorCode.CommandNotValidAtThisPointE2E) {
                localCodeText = returnedByTimeout;
                needReturn = true;
            } else if (code == ErrorCode.BatteryTooLowError) {
                localCodeText = batteryTooLowError;
                needReturn = true;
            }
            // For example, NonEMVCardOrCardError gives "Ошибка " + code name + " + (Not Accepted)"
            // plus a newline. This is later replaced, because needReturn stays false.
            message = error + localCodeText + "\n";
        }
        if (additional != null) {
            // The detail follows the newline, or follows "Ошибка " directly when the code is null.
            message += additional.toString();
        }
        if (!needReturn) {
            if (command == Command.RawCommand) {
                message = tpkAccessError + "\n";
            } else if (command == Command.ClearPublicKeys) {
                message = publicKeyLoadingError;
            } else if (command == Command.ClearAIDsList || command == Command.SubmitAIDsList || command == Command.SubmitContactlessAIDsList) {
                message = aidsLoadingError;
            } else {
                // Any other command, including a null one, falls back to the connection-timeout
                // text.
                message = timeOutError; //ошибка соединения с терминалом
            }
        }
        return message;
    }

}
