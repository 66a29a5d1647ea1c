package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_a90lib.keyboard.AdditionalData;
import ru.fenvavo.aisino_common.utils.SynchronizeUtils;

/**
 * Asked for the PED keyboard settings before an offline PIN; the answer goes to
 * synchronization.unlockAndReturnValue (null keeps the defaults).
 */
public interface VirtualPinKeyboardCallback {
    void onRequiredAdditionalVirtualPinKeyboardSettings(SynchronizeUtils.Synchronization<AdditionalData> synchronization);
}
