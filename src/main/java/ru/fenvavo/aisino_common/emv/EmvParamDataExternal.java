/*
 * Mutable per-transaction set of EMV terminal settings that callers fill through setters before
 * passing it on, for example inside CommonTransactionData. Reference fields start null, meaning
 * not set, while the two booleans start false and have no unset state. Extra tags go into the
 * object's own map returned by getTlvMap, so they are added in place.
 */
package ru.fenvavo.aisino_common.emv;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.aisino_common.data.TransactionType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

/**
 * EMV terminal settings for one transaction; unset values stay null and keep the kernel's own.
 */
public class EmvParamDataExternal {
    /**
     * Null until setTransType is called; the TransactionType supplies its EMV 9C code.
     */
    private TransactionType transType;
    /**
     * A boxed Integer, so null can mean unset where an int would default to 0.
     */
    private Integer terminalType;
    private Integer transCurrExp;
    private Integer referCurrExp;
    private String merchId;
    private String merchName;
    private String termId;
    private String countryCode;
    private String transCurrCode;
    private String referCurrCode;
    private String capability;
    private String exCapability;
    private String paywave_ttq;
    private String termTransQuali;
    /**
     * Primitive booleans are false both by default and when set to false, so no caller can tell
     * the two apart.
     */
    private boolean getDataPIN;
    private boolean supportPseSel;
    /**
     * Created once with the object and never replaced; a second value for the same tag replaces
     * the first.
     */
    private final Map<BaseEmvTag, String> tlvMap = new HashMap<>();

    public TransactionType getTransType() {
        return transType;
    }

    public void setTransType(TransactionType transType) {
        this.transType = transType;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public Integer getTransCurrExp() {
        return transCurrExp;
    }

    /**
     * Takes a primitive int, so this setter can never put the field back to null, while
     * setReferCurrExp accepts null.
     */
    public void setTransCurrExp(int transCurrExp) {
        this.transCurrExp = transCurrExp;
    }

    public Integer getReferCurrExp() {
        return referCurrExp;
    }

    public void setReferCurrExp(Integer referCurrExp) {
        this.referCurrExp = referCurrExp;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTransCurrCode() {
        return transCurrCode;
    }

    /**
     * Stored as given with no format check, so a code like 643 or 0643 goes through exactly as
     * typed.
     */
    public void setTransCurrCode(String transCurrCode) {
        this.transCurrCode = transCurrCode;
    }

    public String getReferCurrCode() {
        return referCurrCode;
    }

    public void setReferCurrCode(String referCurrCode) {
        this.referCurrCode = referCurrCode;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getExCapability() {
        return exCapability;
    }

    public void setExCapability(String exCapability) {
        this.exCapability = exCapability;
    }

    public String getPaywave_ttq() {
        return paywave_ttq;
    }

    public void setPaywave_ttq(String paywave_ttq) {
        this.paywave_ttq = paywave_ttq;
    }

    public String getTermTransQuali() {
        return termTransQuali;
    }

    public void setTermTransQuali(String termTransQuali) {
        this.termTransQuali = termTransQuali;
    }

    public boolean isGetDataPIN() {
        return getDataPIN;
    }

    public void setGetDataPIN(boolean getDataPIN) {
        this.getDataPIN = getDataPIN;
    }

    public boolean isSupportPseSel() {
        return supportPseSel;
    }

    public void setSupportPseSel(boolean supportPseSel) {
        this.supportPseSel = supportPseSel;
    }

    /**
     * Returns the live map, not a copy, so entries the caller puts land in this object.
     */
    public Map<BaseEmvTag, String> getTlvMap() {
        return tlvMap;
    }
}
