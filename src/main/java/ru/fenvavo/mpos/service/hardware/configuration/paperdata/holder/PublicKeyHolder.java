/*
 * Holds one in-memory public-key record for a reader and persists it in the default Paper book
 * under "PublicKeyID:" plus the reader's serial number. init must run before getInstance, and each
 * init starts over with an empty record. A caller loads the record by serial number, sets the
 * reader identity and the key list, then saves; saving is skipped while the serial number is null
 * or empty. setPublicKeyList also compares the new list with the one held before and keeps the
 * result in a static flag, read through isEqualsList.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder;

import io.paperdb.Paper;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.db.PublicKeyDB;

import timber.log.Timber;

public class PublicKeyHolder {

    private PublicKeyDB publicKeyDB;

    private static PublicKeyHolder instance;

    /**
     * Static, so the flag outlives each new instance created by init. It holds the result of the
     * most recent comparison made in setPublicKeyList.
     */
    private static boolean isEqualsList = false;






    //------------------ Static


    public static synchronized PublicKeyHolder getInstance() {
        if (instance == null) {
            Timber.e("PublicKeyHolder has not been initialized!");
            throw new IllegalStateException("PublicKeyHolder has not been initialized!");
        }
        return instance;
    }






    //--------------- Default





    public static synchronized void init() {
        instance = new PublicKeyHolder();
    }
    private PublicKeyHolder() {
        createEmptyPublicKeyDB();
    }



    //------------------ Load and save


    private void createEmptyPublicKeyDB(){
        this.publicKeyDB = new PublicKeyDB();
    }

    /**
     * Only the serial number forms the storage key; typeReader is only logged. Missing or
     * unreadable data leaves an empty PublicKeyDB in place of null.
     */
    public void loadPublicKeyDB(String typeReader, String serialNumberReader) {





        Timber.d("loadPublicKeyDB inputData " + typeReader + ", " + serialNumberReader);
        this.publicKeyDB = null;

        try {
            this.publicKeyDB = Paper.book().read("PublicKeyID:" + serialNumberReader);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (this.publicKeyDB == null) {
            createEmptyPublicKeyDB();

        }
    }

    public void savePublicKeyDB() {
        Timber.d("savePublicKeyDB");
        // Skips the write while the serial number is null or empty. Write errors are printed and
        // not rethrown.
        if (this.publicKeyDB != null && this.publicKeyDB.getSerialNumberReader() != null
        && this.publicKeyDB.getSerialNumberReader().length()>0) {

            try {
                Paper.book().write("PublicKeyID:" + this.publicKeyDB.getSerialNumberReader(), this.publicKeyDB);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }






    //------------------ Manipulation of data


    public List<PublicKey> getPublicKeyList(){
        Timber.d("getPublicKeys");
        if (this.publicKeyDB != null)
            return this.publicKeyDB.getPublicKeyList();
        return null;
    }


    /**
     * A null list changes nothing, so both the flag and the held list keep their old values. The
     * comparison runs before the replacement, so it sees the previous list. The new list is not
     * written; savePublicKeyDB does that.
     */
    public void setPublicKeyList(List<PublicKey> publicKey) {
        Timber.d("setPublicKeyList");

        if (this.publicKeyDB != null && publicKey!=null) {

            isEqualsPublicKey(publicKey, this.publicKeyDB.getPublicKeyList());

            synchronized (this) {
                this.publicKeyDB.setPublicKeyList(publicKey);
            }

        }
    }


    public String getTypeReader(){
        if (this.publicKeyDB != null)
            return this.publicKeyDB.getTypeReader();
        return null;
    }
    public String getSerialNumberReader(){
        if (this.publicKeyDB != null)
            return this.publicKeyDB.getSerialNumberReader();
        return null;
    }

    public String getIdPublicKey() {
        if (this.publicKeyDB != null)
            return this.publicKeyDB.getIdPublicKey();
        return null;
    }






    /**
     * The id is the type and the serial joined with no separator: "A" and "123" give "A123".
     * Nothing is written until savePublicKeyDB.
     */
    public void setInformationReader(String typeReader, String serialNumberReader) {
        Timber.d("setInformationReader");
        if (this.publicKeyDB != null) {
            synchronized (this) {

                this.publicKeyDB.setTypeReader(typeReader);
                this.publicKeyDB.setSerialNumberReader(serialNumberReader);
                this.publicKeyDB.setIdPublicKey(typeReader + serialNumberReader);
            }
        }
    }







    //DB manipulation
    public void clear() {
        // Deletes every stored key that starts with "PublicKeyID"; the record in memory and the
        // static flag keep their values.
        try {
            List<String> keysDB = Paper.book().getAllKeys();
            for (int i = 0; i < keysDB.size(); i++) {
                if (keysDB.get(i).startsWith("PublicKeyID")) {
                    Paper.book().delete(keysDB.get(i));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null or empty list on either side counts as not equal. Otherwise List.equals compares the
     * lists element by element in order, using PublicKey.equals. Either way the result is also
     * stored in the static flag.
     */
    private boolean isEqualsPublicKey(List<PublicKey> listPublicKeyGet, List<PublicKey> listPublicKeyStored) {
        if (listPublicKeyStored==null || listPublicKeyStored.isEmpty()
            || listPublicKeyGet==null || listPublicKeyGet.isEmpty())

        {
            Timber.d("isEqualsPublicKey false");
            isEqualsList=false;
            return false;
        } else {
            Timber.d("isEqualsPublicKey true");
            isEqualsList = listPublicKeyGet.equals(listPublicKeyStored);
            return isEqualsList;
        }
    }
    public static boolean isEqualsList() {
        Timber.d("isEqualsList " + isEqualsList);
        return isEqualsList;
    }



}
