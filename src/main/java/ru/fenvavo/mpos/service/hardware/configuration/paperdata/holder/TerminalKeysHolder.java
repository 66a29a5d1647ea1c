/*
 * Tracks, per key type, an MD5 hash of the terminal key data last loaded or saved for a reader, so
 * that new key data can be compared without keeping the key itself. The hashes sit in a map keyed
 * by KeyType and are persisted in the default Paper book under "TerminalKey:" plus the key-type
 * name, reader type and serial number. init must run before getInstance. A caller loads a key type
 * for a reader, then isEqualsTerminalKeysData hashes incoming data and compares it with the held
 * hash, and saveTerminalKeysDB replaces the hash and writes it.
 */
package ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder;

import io.paperdb.Paper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.hardware.configuration.paperdata.db.TerminalKeysDB;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.utils.HashUtils;

import timber.log.Timber;

/**
 * Класс для хранения/отслеживания ключей терминала
 */
public class TerminalKeysHolder {

    private static TerminalKeysHolder instance;

    /**
     * A key type has an entry only after it has been loaded or saved; clear removes every entry.
     */
    private HashMap<KeyType, TerminalKeysDB> terminalKeysDBMap = new HashMap<>();





    public static synchronized TerminalKeysHolder getInstance() {
        if (instance == null) {
            Timber.e("KeyHolder has not been initialized!");
            throw new IllegalStateException("KeyHolder has not been initialized!");
        }
        return instance;
    }
    public static synchronized void init() {
        instance = new TerminalKeysHolder();
    }
    private TerminalKeysHolder() {
    }





    //----> Загрузка ключей
    public void loadTerminalKeysDB(KeyType keyType, String typeReader, String serialNumberReader) {
        Timber.d("loadTerminalKeysDB inputData " + typeReader + ", " + serialNumberReader);
        try {
            // If nothing is stored, the default TerminalKeysDB becomes the entry. If the read
            // throws, the entry is removed, so getTerminalKeyHash returns null for that type.
            terminalKeysDBMap.put(keyType, Paper.book()
                    .read(createKeyDbIdentifier(keyType.name(), typeReader, serialNumberReader), new TerminalKeysDB()));
        } catch (Exception e) {
            terminalKeysDBMap.remove(keyType);
            e.printStackTrace();
        }
    }


    private String createKeyDbIdentifier(String keyTypeName, String typeReader, String serialNumberReader) {
        // The parts are joined with no separators: names "X", "T" and "7" give "TerminalKey:XT7".
        // A null part becomes "null".
        return String.format("TerminalKey:%s%s%s", keyTypeName, typeReader, serialNumberReader);
    }

    /**
     * Returns null if hashing throws; the comparison below then reports not equal.
     */
    private static String getHashSum(String receivedData) {
        String receivedDataSum = null;
        try {
            receivedDataSum = HashUtils.calculateHash(receivedData, "MD5");
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return receivedDataSum;
    }


    //----> Get
    public String getTerminalKeyHash(KeyType keyType){
        // Null until a load or save of this key type puts an entry in the map.
        Timber.d("getKeyHash");
        TerminalKeysDB terminalKeysDB = terminalKeysDBMap.get(keyType);
        return terminalKeysDB == null ? null : terminalKeysDB.getKeyHash();
    }





    //<---- Сохранение ключей


    public void saveTerminalKeysDB(KeyType keyType, String keyData, String typeReader, String serialNumberReader) {
        Timber.d("setKeyHash");
        // A null keyData changes nothing, in memory or in storage. Otherwise the in-memory hash is
        // replaced even when writeKeyHash then skips storage.
        synchronized (this) {
            if (keyData != null) {
                createNewKeyDbIfNull(keyType);
                terminalKeysDBMap.get(keyType).setKeyHash(getHashSum(keyData));

                Timber.d("saveTerminalKeysDB");
                writeKeyHash(keyType, typeReader, serialNumberReader);
            }
        }
    }

    private void createNewKeyDbIfNull(KeyType keyType) {
        if (terminalKeysDBMap.get(keyType) == null) {
            terminalKeysDBMap.put(keyType, new TerminalKeysDB());
        }
    }

    private void writeKeyHash(KeyType keyType, String typeReader, String serialNumberReader) {
        // Writing needs a non-null reader type and a non-empty serial number; otherwise only the
        // map holds the new hash.
        if (typeReader != null && serialNumberReader != null && serialNumberReader.length() > 0) {

            try {
                // same identifier order as in loadTerminalKeysDB
                String keyDbIdentifier = createKeyDbIdentifier(keyType.name(), typeReader, serialNumberReader);
                Paper.book().write(keyDbIdentifier, terminalKeysDBMap.get(keyType));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    //----> DB manipulation
    public void clear() {
        // Deletes every stored key that starts with "TerminalKey". The finally block empties the
        // map even if a deletion throws, so every key type reads as null afterwards.
        try {
            StreamSupport.stream(Paper.book().getAllKeys())
                    .filter(key -> key.startsWith("TerminalKey"))
                    .forEach(key -> Paper.book().delete(key));
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            terminalKeysDBMap.clear();
        }
    }



    /**
     * A null hash on either side gives false, whether no hash was loaded or hashing failed.
     */
    private static boolean isEqualsTerminalKeysData(String receivedDataSum, String storedDataSum) {
        if (receivedDataSum==null || storedDataSum ==null)
        {
            Timber.d("terminal keys data false");
            return false;
        } else {
            boolean areDataEqual = receivedDataSum.equals(storedDataSum);
            Timber.d(String.format("terminal keys data %b", areDataEqual));
            return areDataEqual;
        }
    }


    /**
     * Compares against the hash held in memory, not in storage, so the key type must be loaded or
     * saved first; with nothing loaded the result is false.
     */
    public static boolean isEqualsTerminalKeysData(String receivedData, KeyType keyType) {
        String storedDataSum = getInstance().getTerminalKeyHash(keyType);
        String receivedDataSum = getHashSum(receivedData);
        return isEqualsTerminalKeysData(receivedDataSum, storedDataSum);
    }
}
