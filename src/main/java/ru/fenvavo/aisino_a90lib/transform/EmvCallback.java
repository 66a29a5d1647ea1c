package ru.fenvavo.aisino_a90lib.transform;

import ru.fenvavo.aisino_a90lib.helper.EnterPinStatusCallback;
import ru.fenvavo.aisino_common.handlers.VirtualPinKeyboardCallback;

/**
 * The application's side of an EMV transaction: PIN keyboard settings and PIN entry events.
 */
public interface EmvCallback extends VirtualPinKeyboardCallback, EnterPinStatusCallback {
}
