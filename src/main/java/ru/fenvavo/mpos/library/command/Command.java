package ru.fenvavo.mpos.library.command;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * One step of a client call: it runs a service call whose outcome goes to the handler.
 */
public interface Command<H extends Handler> {

    void execute(H handler);

    /**
     * Whether the caller's call, known by its callback handler, is the one this step waits for.
     */
    boolean canBeExecuted(CallbackHandler callbackHandler);

    /**
     * A step that is not required is skipped when it cannot run.
     */
    default boolean isRequired() {
        return true;
    }

    /**
     * How often the step has been run again; a step that is never repeated keeps 0.
     */
    default int getRepeatsNumber() {
        return 0;
    }

    default void onRepeatHasBeenMade() {
    }

    default boolean isSameCommand(Command<?> command) {
        return command != null && getClass() == command.getClass();
    }
}
