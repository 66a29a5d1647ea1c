/*
 * Holds one public key record: application id, index, key, exponent and an optional checksum. It
 * is filled by a constructor or changed in place through fluent setters that return the same
 * instance. The checksum is checked by concatenating the first four fields, passing the result to
 * HashUtils and comparing the outcome with the stored value, ignoring case. checkDataConsistency
 * runs null and length checks before that comparison. equals and hashCode both cover all five
 * fields.
 */
package ru.fenvavo.aisino_common.data;

import java.io.Serializable;

import ru.fenvavo.aisino_common.utils.hash.HashUtils;

public class PublicKey implements Serializable {

    private static final long serialVersionUID = 9014727989033375223L;

    private String applicationId;
    private String index;
    private String key;
    private String exponent;
    private String checkSum;

    public PublicKey(String applicationId, String index, String key, String exponent, String checkSum) {
        this.applicationId = applicationId;
        this.index = index;
        this.key = key;
        this.exponent = exponent;
        this.checkSum = checkSum;
    }

    /**
     * Leaves checkSum null, so verifyCheckSum and checkDataConsistency return false until
     * checkSum(...) is called.
     */
    public PublicKey(String applicationId, String index, String key, String exponent) {
        this(applicationId, index, key, exponent, null);
    }

    /**
     * The setters mutate this object, so an instance already stored in a hash-based collection
     * gets a new hashCode after any of them.
     */
    public PublicKey applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public PublicKey keyIndex(String index) {
        this.index = index;
        return this;
    }

    public PublicKey key(String key) {
        this.key = key;
        return this;
    }

    public PublicKey keyExponent(String exponent) {
        this.exponent = exponent;
        return this;
    }

    public PublicKey checkSum(String checkSum) {
        this.checkSum = checkSum;
        return this;
    }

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

    public String getCheckSum() {
        return checkSum;
    }

    public String generateCheckSum() {
        return HashUtils.generateSha1CheckSumFromHexString(generatePublicKeyHashData());
    }

    /**
     * A missing stored checksum counts as a failure rather than a mismatch error. Hex-letter case
     * differences are tolerated through equalsIgnoreCase.
     */
    public boolean verifyCheckSum() {
        return checkSum != null && checkSum.equalsIgnoreCase(generateCheckSum());
    }

    /**
     * Plain string concatenation, so the field order here fixes the hashed input, and a null field
     * contributes the text "null".
     */
    public String generatePublicKeyHashData() {
        return applicationId + index + key + exponent;
    }

    /**
     * Returns false at the first failed check. Every field except index has a maximum length in
     * characters: key 496, applicationId 10, exponent 6 and checkSum 40. Index is only checked for
     * null. Only when all of these pass is the checksum recomputed and compared.
     */
    public boolean checkDataConsistency() {
        if(index == null) return false;

        if(key == null || key.length() > 496) {
            return false;
        }

        if(applicationId == null || applicationId.length() > 10) {
            return false;
        }

        if(exponent == null || exponent.length() > 6) {
            return false;
        }

        if(checkSum == null || checkSum.length() > 40) {
            return false;
        }

        return verifyCheckSum();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PublicKey publicKey = (PublicKey) o;

        if (applicationId != null ? !applicationId.equals(publicKey.applicationId) : publicKey.applicationId != null)
            return false;
        if (index != null ? !index.equals(publicKey.index) : publicKey.index != null) return false;
        if (key != null ? !key.equals(publicKey.key) : publicKey.key != null) return false;
        if (exponent != null ? !exponent.equals(publicKey.exponent) : publicKey.exponent != null) return false;
        return checkSum != null ? checkSum.equals(publicKey.checkSum) : publicKey.checkSum == null;

    }

    /**
     * Uses the same five fields as equals, in the usual 31-multiplier chain, with 0 standing in
     * for a null field.
     */
    @Override
    public int hashCode() {
        int result = applicationId != null ? applicationId.hashCode() : 0;
        result = 31 * result + (index != null ? index.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (exponent != null ? exponent.hashCode() : 0);
        result = 31 * result + (checkSum != null ? checkSum.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("ApplicationId: %s " +
                "Index: %s " +
                "Key: %s " +
                "Exponent: %s " +
                "CheckSum: %s",
                applicationId,
                index,
                key,
                exponent,
                checkSum);
    }


}
