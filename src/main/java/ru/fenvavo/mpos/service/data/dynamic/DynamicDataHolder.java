/*
 * Groups the per-run state holders. Each one is created with this object and, being final, never
 * replaced. Every getter returns the same instance each time, so components that share one
 * DynamicDataHolder see each other's writes through those holders.
 */
package ru.fenvavo.mpos.service.data.dynamic;

/**
 * The service's state while it runs: session, counters, counters for the printer, the running
 * transaction and the payment instruments.
 */
public class DynamicDataHolder {

    /**
     * Read by ConfigurationModuleImpl for login, session, access, user, merchant and
     * configuration.
     */
    private final SessionDataHolder sessionDataHolder = new SessionDataHolder();
    private final CountersDataHolder countersDataHolder = new CountersDataHolder();
    private final CountersPrinterDataHolder countersPrinterDataHolder = new CountersPrinterDataHolder();
    private final TransactionDataHolder transactionDataHolder = new TransactionDataHolder();
    /**
     * Its setter keeps a copy of the list passed in, so later changes to the caller's list do not
     * reach it.
     */
    private final PaymentInstrumentsDataHolder paymentInstrumentsDataHolder = new PaymentInstrumentsDataHolder();

    public SessionDataHolder getSessionDataHolder() {
        return sessionDataHolder;
    }

    public CountersDataHolder getCountersDataHolder() {
        return countersDataHolder;
    }

    public CountersPrinterDataHolder getCountersPrinterDataHolder() {
        return countersPrinterDataHolder;
    }

    public TransactionDataHolder getTransactionDataHolder() {
        return transactionDataHolder;
    }

    public PaymentInstrumentsDataHolder getPaymentInstrumentsDataHolder() {
        return paymentInstrumentsDataHolder;
    }
}
