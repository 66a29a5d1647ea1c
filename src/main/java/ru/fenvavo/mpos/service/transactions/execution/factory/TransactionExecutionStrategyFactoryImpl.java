/*
 * Picks the object that will run one transaction from the transaction request, which is read-only
 * here, and records the chosen transaction type and payment channel in the shared transaction
 * data. A present card reader always selects the card branch, whatever interaction type the
 * request carries. Otherwise ALIPAY or ECOM select their own branches, and every other case falls
 * through to cash. Within each branch the request's transaction type selects the concrete
 * strategy. CANCEL outside the card branch builds a full reversal made of a request step and a
 * confirm step.
 */
package ru.fenvavo.mpos.service.transactions.execution.factory;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ReversalConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReversalTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.alipay.AlipayPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.alipay.AlipayRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardCancelTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.ReconciliationNotCloseDayStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.ReconciliationTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.TIDTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.UpdateFirmwareTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.cash.CashPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.cash.CashRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ecom.EcomPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ecom.EcomRefundTransactionExecutionStrategy;

/**
 * The mutable transaction data it writes to is shared with the strategy it returns, because both
 * are given the same instance.
 */
public class TransactionExecutionStrategyFactoryImpl extends
        AbstractTransactionExecutionStrategyFactory {

    public TransactionExecutionStrategyFactoryImpl(
            TransactionDto transactionDto,
            TransactionData transactionData,
            DynamicDataHolder dynamicDataHolder,
            LocationListenerImpl locationListener
    ) {
        super(transactionDto, transactionData, dynamicDataHolder, locationListener);
    }

    /**
     * Mutates transactionData as a side effect before returning, so callers should read that data
     * only after this call. For example, with no card reader, an ECOM request and REFUND, it sets
     * type REFUND and channel ECOM, then returns an ECOM refund strategy.
     */
    @Override
    public TransactionExecutionStrategy getTransactionExecutionStrategy() {
        TransactionTypeConv transactionType = transactionDto.getTransactionType();
        TransactionMoneyInteractionType transactionMoneyInteractionType =
                transactionDto.getTransactionMoneyInteractionType();
        //по CardReader
        CardReaderConv cardReader = transactionDto.getCardReader();
        // This check comes before any interaction-type check, so a request with a card reader and
        // ALIPAY still takes this branch. In that case the channel in the data is overwritten to
        // CARD.
        if (cardReader != null) {
            // This runs before the switch, so the channel is recorded even when the default case
            // throws. Unlike the other branches, the card branch never sets the transaction type
            // on the data.
            transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CARD);
            // Switching on a null enum throws NullPointerException, so a transaction type is
            // required on every path.
            switch (transactionType) {
                case PAYMENT:
                    return new CardPaymentTransactionExecutionStrategy(dynamicDataHolder, cardReader,
                                    transactionDto, transactionData, locationListener);
                case REFUND:
                    return new CardRefundTransactionExecutionStrategy(dynamicDataHolder, cardReader,
                                    transactionDto, transactionData, locationListener);
                case RECONCILIATION:
                    return new ReconciliationTransactionExecutionStrategy(dynamicDataHolder,
                                    cardReader, transactionDto, transactionData, locationListener);
                // Unlike the other card strategies, this one is not given the request object.
                case RECONCILIATION_NOT_CLOSE_DAY:
                    return new ReconciliationNotCloseDayStrategy(dynamicDataHolder, cardReader,
                            transactionData, locationListener);
                // This is the only card strategy built without either the request or the
                // transaction data.
                case TID_REQUEST:
                    return new TIDTransactionExecutionStrategy(dynamicDataHolder, cardReader, locationListener);
                case UPDATE_FIRMWARE:
                    return new UpdateFirmwareTransactionExecutionStrategy(dynamicDataHolder, cardReader,
                            transactionDto, transactionData, locationListener);
                    case CANCEL:
                        return new CardCancelTransactionExecutionStrategy(dynamicDataHolder, cardReader,
                                transactionDto, transactionData, locationListener);
                default:
                    // The message says "with card reader" so these failures can be told apart from
                    // those of the branches without a reader.
                    throw new IllegalArgumentException("Strategy for " + transactionType + " with card reader does not exist!");
            }
        }

        //по ALIPAY
        else if (transactionMoneyInteractionType != null && transactionMoneyInteractionType.equals(TransactionMoneyInteractionType.ALIPAY)) {
            // The null check matters because equals is called on the request's value. A null
            // interaction type skips ALIPAY and ECOM and reaches the cash branch.
            switch (transactionType) {
                case PAYMENT:
                    transactionData.setTransactionType(TransactionTypeConv.PAYMENT);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.ALIPAY);
                    return new AlipayPaymentTransactionExecutionStrategy(dynamicDataHolder,
                            transactionDto, transactionData, locationListener);
                case REFUND:
                    transactionData.setTransactionType(TransactionTypeConv.REFUND);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.ALIPAY);
                    return new AlipayRefundTransactionExecutionStrategy(dynamicDataHolder,
                            transactionDto, transactionData, locationListener);
                // Cancel sets only the transaction type. The channel is not written here, so the
                // data keeps whatever channel value it already had.
                case CANCEL:
                    transactionData.setTransactionType(TransactionTypeConv.CANCEL);
                    // The reversal is composed of a FULL-mode reversal request and a confirm
                    // request that share the same request and data objects. The same composition
                    // appears in the ECOM and cash branches.
                    return new ReversalTransactionExecutionStrategy(dynamicDataHolder, locationListener,
                            new ReversalRequestExecutionStrategy(RevertMode.FULL, transactionDto, transactionData),
                            new ReversalConfirmRequestExecutionStrategy(transactionDto, transactionData)
                            );
                default:
                    // ECOM and cash use this same message, so the message alone does not tell
                    // which of the three branches rejected the type.
                    throw new IllegalArgumentException("Strategy for " + transactionType + " without card reader does not exist!");
            }
        }

        //по ECOM
        else if (transactionMoneyInteractionType != null && transactionMoneyInteractionType.equals(TransactionMoneyInteractionType.ECOM)) {
            // Mirrors the ALIPAY branch: payment and refund set both type and channel, and cancel
            // sets only the type.
            switch (transactionType) {
                case PAYMENT:
                    transactionData.setTransactionType(TransactionTypeConv.PAYMENT);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.ECOM);
                    return new EcomPaymentTransactionExecutionStrategy(dynamicDataHolder,
                            transactionDto, transactionData, locationListener);
                case REFUND:
                    transactionData.setTransactionType(TransactionTypeConv.REFUND);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.ECOM);
                    return new EcomRefundTransactionExecutionStrategy(dynamicDataHolder,
                            transactionDto, transactionData, locationListener);
                // Same reversal composition as the ALIPAY cancel, with RevertMode.FULL.
                case CANCEL:
                    transactionData.setTransactionType(TransactionTypeConv.CANCEL);
                    return new ReversalTransactionExecutionStrategy(dynamicDataHolder, locationListener,
                            new ReversalRequestExecutionStrategy(RevertMode.FULL,
                                    transactionDto, transactionData),
                            new ReversalConfirmRequestExecutionStrategy(transactionDto, transactionData));
                default:
                    throw new IllegalArgumentException("Strategy for " + transactionType + " without card reader does not exist!");
            }
        }

        //по Нал.
        else {
            // The fallback for every request with no card reader whose interaction type is null or
            // anything other than ALIPAY or ECOM. Payment and refund here record the channel as
            // CASH whatever value the request held.
            switch (transactionType) {
                case PAYMENT:
                    transactionData.setTransactionType(TransactionTypeConv.PAYMENT);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CASH);
                    return new CashPaymentTransactionExecutionStrategy(dynamicDataHolder, transactionDto,
                                    transactionData, locationListener);
                case REFUND:
                    transactionData.setTransactionType(TransactionTypeConv.REFUND);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CASH);
                    return new CashRefundTransactionExecutionStrategy(dynamicDataHolder, transactionDto,
                                    transactionData, locationListener);
                // Cancel without a reader lands here whenever the interaction type is neither
                // ALIPAY nor ECOM.
                case CANCEL:
                    transactionData.setTransactionType(TransactionTypeConv.CANCEL);
                    // Only this cancel path copies the original card number from the request into
                    // the data before the reversal is built.
                    transactionData.setOriginalCardNumber(transactionDto.getOriginalCardNumber());
                    return new ReversalTransactionExecutionStrategy(dynamicDataHolder, locationListener,
                            new ReversalRequestExecutionStrategy(RevertMode.FULL, transactionDto, transactionData),
                            new ReversalConfirmRequestExecutionStrategy(transactionDto, transactionData));
                default:
                    // Reached for any transaction type other than PAYMENT, REFUND or CANCEL, for
                    // example RECONCILIATION without a card reader.
                    throw new IllegalArgumentException("Strategy for " + transactionType + " without card reader does not exist!");
            }
        }
    }
}
