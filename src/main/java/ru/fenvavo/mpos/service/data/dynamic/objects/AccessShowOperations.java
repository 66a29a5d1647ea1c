/*
 * Holds two permission flags, one for refunds and one for reversals. They are built either from a
 * two-character code or from two nullable Booleans, and are read back through plain getters. Both
 * constructors leave a flag false unless told otherwise, so an unknown code or a null input means
 * that operation is not allowed.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.io.Serializable;

public class AccessShowOperations implements Serializable {
    private boolean isAccessRefund;
    private boolean isAccessReversal;

    public AccessShowOperations(){
        isAccessRefund=false;
        isAccessReversal=false;
    }

    /**
     * Parses a two-character setting: the first character enables refunds,
     * the second one enables reversals ("00", "01", "10", "11").
     * Any other value disables both.
     *
     * @param settingAccessShowOperations two-character access setting
     */
    public AccessShowOperations(String settingAccessShowOperations) {
        // Matching is exact, so values such as "1" or " 11" fall to default. A null setting throws
        // NullPointerException, because a String switch calls hashCode on it.
        switch (settingAccessShowOperations) {
            case "00":{
                isAccessRefund=false;
                isAccessReversal=false;
            } break;
            case "01":{
                isAccessRefund=false;
                isAccessReversal=true;
            } break;
            case "10":{
                isAccessRefund=true;
                isAccessReversal=false;
            } break;
            case "11":{
                isAccessRefund=true;
                isAccessReversal=true;
            } break;
            default:{
                isAccessRefund=false;
                isAccessReversal=false;
            } break;
        }
    }

    public AccessShowOperations(Boolean isAccessRefund, Boolean isAccessReversal) {
        // A null argument counts as false, so (null, true) allows only reversals.
        this.isAccessRefund = isAccessRefund!=null ? isAccessRefund : false;
        this.isAccessReversal = isAccessReversal!=null ? isAccessReversal : false;
    }

    public boolean isAccessRefund() {
        return isAccessRefund;
    }


    public boolean isAccessReversal() {
        return isAccessReversal;
    }
}
