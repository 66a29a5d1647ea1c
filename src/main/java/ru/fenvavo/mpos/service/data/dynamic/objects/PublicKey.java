package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CA public key of a reader ("PublicKey"), as the hardware layer loads it into the reader.
 */
public class PublicKey {

    /** Registered Application Provider ID, e.g. "A000000003". */
    @Expose
    @SerializedName("@RID")
    private String applicationId;

    /** CA public key index, e.g. "92". */
    @Expose
    @SerializedName("@IDX")
    private String index;

    /** Modulus as hex. */
    @Expose
    @SerializedName("@KEY")
    private String key;

    /** Exponent as hex, e.g. "03". */
    @Expose
    @SerializedName("@EXP")
    private String exponent;

    public String getApplicationId() {
        return applicationId;
    }

    public String getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getExponent() {
        return exponent;
    }
}
