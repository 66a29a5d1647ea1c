/*
 * Starts one card detection through GetCardHelper and makes each of its four callbacks end the
 * command. A read card goes through onResult as result data, and a read error as a READ_CARD
 * CommandError. A fallback or a tap-again request carries no result data. For those, finish tells
 * the invoker the command is done and then calls the matching handler method, but only while the
 * session is not expired. The shared interruptReading flag lets the controller's reset stop a
 * detection in progress.
 */
package ru.fenvavo.aisino_a90lib.commands;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.fenvavo.aisino_a90lib.commands.data.ReadCardCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.Error;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardCallback;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardHelper;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.errors.ErrorType;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;
import ru.fenvavo.aisino_common.handlers.ReadCardCallbackHandler;

/**
 * Waits for a card on every interface (swipe, chip, contactless) and reads it. The command ends
 * when the card is read, fails, or was removed (fallback, tap again).
 */
public class ReadCardCommand extends BaseCommand<ReadCardCallbackHandler, CommandError, ReadCardCommandResultData, ReadCardCommandData> {
    /**
     * The mask for getCard ORs the bits 2, 4 and 8 into 14, so one detection covers every
     * interface at once.
     */
    private static final int AllInterfaces = 2 | 4 | 8;

    private final GetCardHelper getCardHelper;
    /**
     * This is the flag object that was current when the command was built. Reset sets it to true
     * and gives later commands a new one, so an old flag cannot stop a later read.
     */
    private final AtomicBoolean interruptReading;

    public ReadCardCommand(ReadCardCallbackHandler callbackReceiver, ReadCardCommandData data, ApiProvider apiProvider,
                           GetCardHelper getCardHelper, AtomicBoolean interruptReading) {
        super(callbackReceiver, data, apiProvider);
        this.getCardHelper = getCardHelper;
        this.interruptReading = interruptReading;
    }

    @Override
    public void execute(InvokerCallback invokerCallback) {
        super.execute(invokerCallback);
        // The ReadCardStatus and CardInteractionType passed to these callbacks are not used here.
        getCardHelper.getCard(new GetCardCallback() {
            @Override
            public void onCardRead(ReadCardCommandResultData resultData, ReadCardStatus readCardStatus) {
                onResult(new CommandResult<>(resultData, null));
            }

            @Override
            public void onCardReadError(Error error, ReadCardStatus readCardStatus, CardInteractionType cardInteractionType) {
                onResult(new CommandResult<>(null, new CommandError(error.getCode(), error.getMessage(), ErrorType.READ_CARD.getCode())));
            }

            @Override
            public void onFallback(boolean chipForbidden, int incorrectChipCounter, ReadCardStatus readCardStatus) {
                // Fallback and tap-again have no result data, so they end through finish instead
                // of onResult.
                finish(() -> callbackReceiver.onFallback(chipForbidden, incorrectChipCounter));
            }

            @Override
            public void onRequiredToCompleteMobileInstructionAndTapAgain(ReadCardStatus readCardStatus) {
                finish(() -> callbackReceiver.onTapAgain());
            }
        }, data.getEmvParams(), data.getTransactionType(), 0, data.getTransactionNumber(), AllInterfaces, data.getCurrencyAmount(),
                data.getTimeout(), data.getDataForWorkingKeyEncryption(), data.isPinpad(), interruptReading);
    }

    /**
     * Like onResult for the outcomes that carry no result data.
     */
    private void finish(Runnable outcome) {
        // The invoker is told first so the scheduler can go on to the next command; the handler is
        // called only after that.
        if (invokerCallback != null) {
            invokerCallback.onCommandExecuted(this);
        }
        // In an expired session the handler is skipped, but the invoker has already been told the
        // command ended.
        if (!session.isExpired()) {
            outcome.run();
        }
    }

    @Override
    protected void onSuccess(ReadCardCommandResultData resultData) {
        super.onSuccess(resultData);
        callbackReceiver.onCardRead(resultData);
    }
}
