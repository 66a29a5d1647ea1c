package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;

/**
 * The mPOS client: the caller reaches the service through its managers, one call per job; each
 * call's outcome comes back to the callback handler the caller passed.
 */
public interface M4BankMposClientInterface {

    AuthorizationManager getAuthorizationManager();

    ConfigurationManager getConfigurationManager();

    CardReaderManager getCardReaderManager();

    TransactionManager getTransactionManager();

    CloseDayManager getCloseDayManager();

    PrintingManager getPrintingManager();

    ProcessDataHolder getProcessDataHolder();

    CommandQueue getCommandQueue();

    /**
     * Puts the last step taken back, so that it runs again.
     */
    void revertStep();

    /**
     * Drops the steps of the current call.
     */
    void cancel();
}
