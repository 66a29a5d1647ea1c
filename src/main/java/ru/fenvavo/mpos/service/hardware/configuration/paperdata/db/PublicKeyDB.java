/*
 * Serializable record tying a list of public keys to a reader's serial number, reader type and
 * public key id. equals and hashCode use all four fields null-safely. List comparison is element
 * by element in order, so it depends on PublicKey's own equals and hashCode.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.db;

import java.io.Serializable;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;

public class PublicKeyDB implements Serializable {
    /**
     * Null and an empty list are distinct states: equals treats them as different.
     */
    private List<PublicKey> publicKeyList = null;

    private String serialNumberReader = null;
    private String typeReader = null;

    private String idPublicKey = null;

    public List<PublicKey> getPublicKeyList() {
        return publicKeyList;
    }

    public void setPublicKeyList(List<PublicKey> publicKeyList) {
        this.publicKeyList = publicKeyList;
    }

    public String getSerialNumberReader() {
        return serialNumberReader;
    }

    public String getTypeReader() {
        return typeReader;
    }

    public void setSerialNumberReader(String serialNumberReader) {
        this.serialNumberReader = serialNumberReader;
    }

    public void setTypeReader(String typeReader) {
        this.typeReader = typeReader;
    }

    public String getIdPublicKey() {
        return idPublicKey;
    }

    public void setIdPublicKey(String idPublicKey) {
        this.idPublicKey = idPublicKey;
    }

    /**
     * getClass is compared exactly, so a subclass instance is never equal to a plain PublicKeyDB.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        PublicKeyDB that = (PublicKeyDB) o;

        // List.equals matches only the same elements in the same order, so the same keys in a
        // different order make the records unequal.
        if (publicKeyList != null ? !publicKeyList.equals(that.publicKeyList) : that.publicKeyList != null) return false;
        if (serialNumberReader != null ? !serialNumberReader.equals(that.serialNumberReader) : that.serialNumberReader != null)
            return false;
        if (typeReader != null ? !typeReader.equals(that.typeReader) : that.typeReader != null) return false;
        return idPublicKey != null ? idPublicKey.equals(that.idPublicKey) : that.idPublicKey == null;

    }

    /**
     * Folds the four fields with multiplier 31, with null as 0, matching the fields used in
     * equals.
     */
    @Override
    public int hashCode() {
        int result = publicKeyList != null ? publicKeyList.hashCode() : 0;
        result = 31 * result + (serialNumberReader != null ? serialNumberReader.hashCode() : 0);
        result = 31 * result + (typeReader != null ? typeReader.hashCode() : 0);
        result = 31 * result + (idPublicKey != null ? idPublicKey.hashCode() : 0);
        return result;
    }
}
