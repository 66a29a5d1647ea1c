package ru.fenvavo.aisino_common.handlers;

import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;

/**
 * Card read results. After a failed chip read and the card's removal, onFallback tells whether the
 * chip is now forbidden (swipe allowed); a removed phone gives onTapAgain.
 */
public interface ReadCardCallbackHandler extends ErrorCallback {
    void onCardRead(ReadCardCommandResultData resultData);

    void onFallback(boolean chipForbidden, int incorrectChipCounter);

    void onTapAgain();
}
