package ru.fenvavo.aisinoprinterlib.reconciliation;

import java.util.EnumMap;
import java.util.Map;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;

/**
 * Count and sum of the operations of one card type, or of all of them (Full), per field. Total
 * counts every operation; its sum is the payments less the refunds and reversals.
 */
public class ReconciliationStatistic {

    public enum Type {
        CardType,
        Full
    }

    public static class Value {
        private int count;
        private long sum;

        public int getCount() {
            return count;
        }

        public long getSum() {
            return sum;
        }

        private void add(long amount) {
            count++;
            sum += amount;
        }
    }

    private final Type statisticType;
    private final Map<ReconciliationStatisticField, Value> fields = new EnumMap<>(ReconciliationStatisticField.class);

    ReconciliationStatistic(Type statisticType) {
        this.statisticType = statisticType;
        for (ReconciliationStatisticField field : ReconciliationStatisticField.values()) {
            fields.put(field, new Value());
        }
    }

    public Type getStatisticType() {
        return statisticType;
    }

    public Value getField(ReconciliationStatisticField field) {
        return fields.get(field);
    }

    /** An operation of no known type is left out. */
    void add(ReconciliationOperationData operation) {
        if (operation.getOperationType() == null) return;
        long amount = operation.getTotalAmount();
        switch (operation.getOperationType()) {
            case PAYMENT:
                fields.get(ReconciliationStatisticField.Incoming).add(amount);
                fields.get(ReconciliationStatisticField.Total).add(amount);
                break;
            case REFUND:
                fields.get(ReconciliationStatisticField.IncomingRefund).add(amount);
                fields.get(ReconciliationStatisticField.Total).add(-amount);
                break;
            default:
                fields.get(ReconciliationStatisticField.Reversal).add(amount);
                fields.get(ReconciliationStatisticField.Total).add(-amount);
                break;
        }
    }
}
