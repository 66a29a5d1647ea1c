/*
 * Keeps one process-wide configuration record and one reader-type record for a card reader in
 * memory, and moves them to and from the default Paper book. Each is stored under a string key
 * made of a prefix and the reader's serial number or reader type. init must run before
 * getInstance, and each init starts over with empty records. A caller loads both records with
 * loadConfigurationAndReaderTypeDb, fills them through setReaderInformation or
 * setConfigurationData, then writes them back with the save methods, which skip records that have
 * no serial number or reader type. Other methods scan all stored keys to list configurations that
 * carry a URL or to delete every configuration, and store firmware bytes under their own prefix.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder;

import android.content.Context;
import android.text.TextUtils;

import io.paperdb.Paper;

import java.util.List;

import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationDBData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.db.ConfigurationDB;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.db.NeedUpdateModel;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.db.ReaderTypeDb;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;

import timber.log.Timber;

public class ConfigurationHolder {

    private Context context;
    /**
     * URL and isCritical are plain in-memory values with a getter and setter each; nothing in this
     * class stores or reads them.
     */
    private String URL = null;
    private boolean isCritical = false;

    private static ConfigurationHolder instance;
    private ConfigurationDB configurationDB;
    private ReaderTypeDb readerTypeDb;

    /**
     * Throws IllegalStateException rather than creating an instance itself, because construction
     * needs the Context that only init receives.
     */
    public static synchronized ConfigurationHolder getInstance() {
        if (instance == null) {
            Timber.e("ConfigurationHolder has not been initialized!");

            throw new IllegalStateException("ConfigurationHolder has not been initialized!");

        }



        return instance;
    }
    /**
     * Each call builds a new holder with empty records, so anything loaded or set on the previous
     * instance is dropped.
     */
    public static synchronized void init(Context context) {
        instance = new ConfigurationHolder(context);
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public void setCritical(boolean critical) {
        isCritical = critical;
    }




    /**
     * Both records start empty and non-null, so the setters and save methods work before any load.
     */
    private ConfigurationHolder(Context context) {
        this.context = context;
        createEmptyConfigurationDB();
        createEmptyReaderTypeDb();
    }


    private void createEmptyConfigurationDB(){
        this.configurationDB = new ConfigurationDB();
    }
    private void createEmptyReaderTypeDb(){
        this.readerTypeDb = new ReaderTypeDb();
    }

    /**
     * Reads every stored key that starts with "ConfigurationID". For each record whose data has a
     * non-empty URL, it passes the full key (including the "ConfigurationID:" prefix) and that URL
     * to setSerialNumberReader. An exception on one key is swallowed and the loop goes on with the
     * next key.
     */
    public NeedUpdateModel needUpdateConfiguration(){
        NeedUpdateModel needUpdateModel = new NeedUpdateModel();
        List<String> keysDB  = Paper.book().getAllKeys();


        for (String key : keysDB) {//из всех ключей выбираем те, которые начинаются с ConfigurationID
            ConfigurationDB configurationDBLoad = null;

            try {
                if (key.startsWith("ConfigurationID")) {





                    configurationDBLoad = Paper.book().read(key);


                    if (configurationDBLoad != null
                        && configurationCheck(configurationDBLoad)) {
                    needUpdateModel.setSerialNumberReader(key, configurationDBLoad.getConfigurationDBData().getUrl());
                    }
                }
            } catch (Exception e) {
            }

        }
        return needUpdateModel;
    }

    /**
     * Returns true only when the record, its data object and its URL are all non-null and the URL
     * is not the empty string; a null record gives false.
     */
    public boolean configurationCheck(ConfigurationDB configurationDB) {
        if (configurationDB != null
        && configurationDB.getConfigurationDBData() != null
        && configurationDB.getConfigurationDBData().getUrl() != null
        && !configurationDB.getConfigurationDBData().getUrl().equals(""))
            return true;
        return false;
    }


    /**
     * The reader type is loaded first, then the configuration, and each replaces the record in
     * memory, so unsaved changes to either are lost.
     */
    public void loadConfigurationAndReaderTypeDb(String typereader, String serialNumberReader) {


        loadReaderTypeDb(typereader);
        loadConfigurationDB(serialNumberReader);


    }
    private void loadConfigurationDB(String serialNumberReader) {



        Timber.d("loadConfigurationDB inputData , " + serialNumberReader);
        // Cleared first so that a failed read falls through to a new empty record, rather than
        // keeping the previous reader's record.
        this.configurationDB = null;

        try {
            // The key has the same form that saveConfigurationDB writes: serial "123" reads
            // "ConfigurationID:123". A null serial reads "ConfigurationID:null".
            this.configurationDB = Paper.book().read("ConfigurationID:" + serialNumberReader);


        } catch (Exception e) {
            e.printStackTrace();

        }
        if (this.configurationDB == null) {
            createEmptyConfigurationDB();

        }
    }
    /**
     * Same pattern as loadConfigurationDB, keyed by "ReaderType:" plus the type; missing or
     * unreadable data leaves an empty ReaderTypeDb.
     */
    private void loadReaderTypeDb(String typereader) {
        this.readerTypeDb = null;
        try {
            this.readerTypeDb = Paper.book().read("ReaderType:" + typereader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.readerTypeDb == null) {
            createEmptyReaderTypeDb();
        }
    }




    public void saveConfigurationDB() {
        Timber.d("saveConfigurationDB");
        // The write is skipped while the serial number is null or empty, so a record never filled
        // by setReaderInformation is not stored. Write errors are printed and not rethrown.
        if (this.configurationDB != null && !TextUtils.isEmpty(this.configurationDB.getSerialNumberReader())) {

            try {
                Paper.book().write("ConfigurationID:" + this.configurationDB.getSerialNumberReader(), this.configurationDB);
            }
            catch (Exception e){
                e.printStackTrace();
            }



        }
    }
    public void saveReaderTypeDb() {

        // The write is skipped while the reader type is null or empty, for the same reason as in
        // saveConfigurationDB.
        if (this.readerTypeDb != null && !TextUtils.isEmpty(this.readerTypeDb.getReaderType())) {

            try {
                Paper.book().write("ReaderType:" + this.readerTypeDb.getReaderType(), this.readerTypeDb);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }






    /**
     * May return null when the loaded record has no data object; setReaderInformation creates one.
     */
    public ConfigurationDBData getConfigurationData() {
        Timber.d("getConfigurationData");
        if (this.configurationDB != null)
            return this.configurationDB.getConfigurationDBData();
        return null;
    }
    /**
     * A null hash changes nothing. Otherwise the loaded data object is updated in place and the
     * whole record is written.
     */
    public void setConfigurationData(String hash, TypeUploadFirmwareConv type){
        Timber.d("setConfigurationData");

        if (this.configurationDB != null) {

            if(hash!=null) {

                ConfigurationDBData configurationDBData = getConfigurationData();
                configurationDBData.saveConfig(hash, type);


                synchronized (this) {
                    // The data object goes back onto the record it came from, and the whole record
                    // is written under its serial number while this holder is locked.
                    this.configurationDB.setConfigurationDBData(getConfigurationData());
                    saveConfigurationDB();
                }
            }
        }
    }




    public ConfigurationDB getConfigurationDB() {
        return configurationDB;
    }
    public ReaderTypeDb getReaderTypeDb() {
        return readerTypeDb;
    }



    /**
     * Fills the in-memory configuration record with the reader's identity, creating an empty data
     * object first if none exists. It also sets the type on the reader-type record. The public-key
     * id is a plain concatenation: type "A" and serial "123" give "A123". Nothing is written here;
     * the save methods must be called afterwards.
     */
    public void setReaderInformation(String typeReader, String serialNumberReader, String firmwareVersion){
        Timber.d("setInformationReader");
        if (this.configurationDB != null) {
            synchronized (this) {

                if (this.configurationDB.getConfigurationDBData() == null) {
                    this.configurationDB.setConfigurationDBData(new ConfigurationDBData());
                }

                this.configurationDB.setTypeReader(typeReader);
                this.configurationDB.setSerialNumberReader(serialNumberReader);
                this.configurationDB.setFirmwareVersion(firmwareVersion);
                this.configurationDB.setIdPublicKey(typeReader + serialNumberReader);
            }
        }

        if (this.readerTypeDb != null) {
            synchronized (this) {
                this.readerTypeDb.setReaderType(typeReader);
            }
        }
    }




    /**
     * The bytes are stored under "CurrentFirmware" plus the key, with no separator;
     * getFirmwareFileFromDb builds the same key to read them back.
     */
    public void saveFirmwareFileToDb(String key, byte[] firmwareFile) {
        Paper.book().write("CurrentFirmware"+key, firmwareFile);
    }
    public byte[] getFirmwareFileFromDb(String key) {
        return Paper.book().read("CurrentFirmware"+key);
    }

    /**
     * Deletes every stored key that starts with "ConfigurationID". Reader-type records, firmware
     * bytes and the records in memory are not touched. An exception stops the loop and is printed.
     */
    public void clear() {
        try {
            List<String> keysDB = Paper.book().getAllKeys();
            for (int i = 0; i < keysDB.size(); i++) {
                if (keysDB.get(i).startsWith("ConfigurationID")) {
                    Paper.book().delete(keysDB.get(i));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }



    public Context getContext() {
        return context;
    }






}
