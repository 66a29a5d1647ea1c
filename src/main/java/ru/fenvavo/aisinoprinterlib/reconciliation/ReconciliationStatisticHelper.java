package ru.fenvavo.aisinoprinterlib.reconciliation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.aisinoprinterlib.dto.ReconciliationOperationData;
import ru.fenvavo.aisinoprinterlib.utils.RefactorUtils;

public class ReconciliationStatisticHelper {

    /**
     * One statistic per card type, in the order the types first occur (an operation without one
     * counts under ""), then "Total", of type Full, over all operations.
     */
    public Map<String, ReconciliationStatistic> collect(List<ReconciliationOperationData> operations) {
        Map<String, ReconciliationStatistic> statistics = new LinkedHashMap<>();
        ReconciliationStatistic total = new ReconciliationStatistic(ReconciliationStatistic.Type.Full);
        for (ReconciliationOperationData operation : operations) {
            String cardType = RefactorUtils.getValueFromNotNullObjectOrDefault(operation, ReconciliationOperationData::getCardType, "");
            ReconciliationStatistic statistic = statistics.get(cardType);
            if (statistic == null) {
                statistic = new ReconciliationStatistic(ReconciliationStatistic.Type.CardType);
                statistics.put(cardType, statistic);
            }
            statistic.add(operation);
            total.add(operation);
        }
        statistics.put("Total", total);
        return statistics;
    }
}
