/*
 * Holds what every concrete factory needs to choose a transaction execution strategy: the DTO, the
 * transaction data, the dynamic data holder and the location listener. All four are set once in
 * the constructor and exposed to subclasses as protected final fields. Subclasses make the choice
 * in getTransactionExecutionStrategy.
 */
package ru.fenvavo.mpos.service.transactions.execution.factory;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;

/**
 * Picks the strategy that runs the transaction the DTO asks for.
 */
public abstract class AbstractTransactionExecutionStrategyFactory {

    protected final TransactionDto transactionDto;
    protected final TransactionData transactionData;
    protected final DynamicDataHolder dynamicDataHolder;
    protected final LocationListenerImpl locationListener;

    public AbstractTransactionExecutionStrategyFactory(TransactionDto transactionDto, TransactionData transactionData,
                                                       DynamicDataHolder dynamicDataHolder,
                                                       LocationListenerImpl locationListener) {
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.dynamicDataHolder = dynamicDataHolder;
        this.locationListener = locationListener;
    }

    /**
     * No shared choosing logic exists here. Every subclass must return its own strategy and can
     * build it from the four fields.
     */
    public abstract TransactionExecutionStrategy getTransactionExecutionStrategy();
}
