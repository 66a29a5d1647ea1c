/*
 * Mutable collection of OperationId objects that can be added, checked, removed singly or by
 * remove flag, and cleared. OperationId does not override equals, so hasId and remove(OperationId)
 * match only the same instance.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperationIdList {

    private List<OperationId> operationIdList = new ArrayList<>();

    public OperationId getAnyId(){
        if(operationIdList==null||operationIdList.isEmpty()){
            return null;
        }else{
            // Returns the earliest added id that is still present. The id is not removed from the
            // list.
            return operationIdList.get(0);
        }

    }

    public void remove(String removeFlag){
        if(removeFlag==null){
            return;
        }
        // Iterator.remove drops entries during the loop without a ConcurrentModificationException.
        // Every id whose flag equals the argument is removed, and ids with a null flag are kept.
        Iterator<OperationId> iterator = operationIdList.iterator();
        while(iterator.hasNext()){
            OperationId operationId = iterator.next();
            if(operationId.getRemoveFlag()!=null&&
                    removeFlag.equals(operationId.getRemoveFlag())){
                iterator.remove();
            }
        }
    }

    public boolean hasId(OperationId operationId){
        return operationIdList.contains(operationId);
    }

    public void remove(OperationId operationId){
        operationIdList.remove(operationId);
    }

    public void add(OperationId operationId){
        operationIdList.add(operationId);
    }

    public void clear(){
        operationIdList.clear();
    }
}
