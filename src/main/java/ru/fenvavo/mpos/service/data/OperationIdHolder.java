package ru.fenvavo.mpos.service.data;

import ru.fenvavo.mpos.service.data.dynamic.objects.OperationId;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationIdList;

/**
 * The ids of the operations the client has started, one list for the process.
 */
public class OperationIdHolder {
    private static OperationIdHolder instance;

    private final OperationIdList operationIdList = new OperationIdList();

    public static synchronized OperationIdHolder getInstance() {
        if (instance == null) {
            instance = new OperationIdHolder();
        }
        return instance;
    }

    public synchronized void addOperationId(OperationId operationId) {
        operationIdList.add(operationId);
    }
}
