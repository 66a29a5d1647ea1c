package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Terminal key of a reader ("tpk", "tmk", "tdkKey", "mackey"): the key under its master key, its
 * type name (TPK, TMAK, TDK, ...) and its check value.
 */
public class TerminalKey {

    @Expose
    @SerializedName("keyType")
    private String keyType;

    /** Key value as hex. */
    @Expose
    @SerializedName("key")
    private String key;

    /** Key check value as hex; may be absent. */
    @Expose
    @SerializedName("kcv")
    private String kcv;

    public String getKeyType() {
        return keyType;
    }

    public String getKey() {
        return key;
    }

    public String getKcv() {
        return kcv;
    }
}
