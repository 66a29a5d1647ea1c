/*
 * Remembers the current card reader type and its id, loading both from the given SharedPreferences
 * at init and writing changes back with commit. The id belongs to the type: changing the type
 * clears the id, and an id can only be set while a type is known.
 */
package ru.fenvavo.mpos.service.data;

import android.content.SharedPreferences;

import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderNameGroup;

public class CurrentReaderHolder {
    private static CurrentReaderHolder instance;
    private SharedPreferences preferences;

    private String typeReader = null;
    /**
     * Records the last value passed to setCardReaderType even when it matches the current type; no
     * getter reads it here.
     */
    private String lastStateTypeReader = null;
    private String readerId = null;

    private final String CURRENT_READER_HOLDER_TYPE = "CurrentReaderHolderTyoe_GROUP_ID";
    private final String CURRENT_READER_HOLDER_SERIAL_NUMBER = "CurrentReaderHolderSerialNumber_GROUP_ID";

    public static synchronized CurrentReaderHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CardReaderType holder has not been initialized!");
        }
        return instance;
    }

    public static synchronized void init(SharedPreferences preferences) {
        instance = new CurrentReaderHolder(preferences);
    }

    /**
     * Reads through preferences without a null check, so init needs a non-null SharedPreferences
     * even though the save path tolerates null.
     */
    private CurrentReaderHolder(SharedPreferences preferences) {
        this.preferences = preferences;
        typeReader = loadTypeFromPreferences();
        readerId = loadSerialNumberFromPreferences();
    }

    public void clearCardReaderType() {
        synchronized (this) {
            lastStateTypeReader = null;
            typeReader = null;
            readerId = null;
            // Putting null values in the editor removes both keys from the preferences.
            saveInPreferences(typeReader, readerId, ReaderNameGroup.BOTH);
        }
    }

    public void setCardReaderType(String typeReader) {
        synchronized (this) {
            lastStateTypeReader = typeReader;
            // A changed reader type invalidates the stored reader id
            if (typeReader == null || !typeReader.equals(this.typeReader)) {
                // For example, with type A stored, setting A again persists nothing and keeps the
                // id, while setting B or null clears the id and rewrites both keys.
                this.typeReader = typeReader;
                readerId = null;
                saveInPreferences(typeReader, readerId, ReaderNameGroup.BOTH);
            }
        }
    }

    public void setReaderId(String serialNumber) {
        synchronized (this) {
            // With no type set, the id is dropped silently rather than stored.
            if (typeReader != null) {
                this.readerId = serialNumber;
                saveSerialNumberInPreferences(serialNumber);
            }
        }
    }

    public synchronized String getCardReaderType() {
        return typeReader;
    }

    public synchronized String getReaderId() {
        return readerId;
    }

    private void saveInPreferences(String type, String serialNumber, ReaderNameGroup group) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The group decides which keys are touched, so the value passed for an untouched key
            // is ignored, which lets the single-key savers pass null there.
            if (group == ReaderNameGroup.BOTH || group == ReaderNameGroup.TYPE) {
                editor.putString(CURRENT_READER_HOLDER_TYPE, type);
            }
            if (group == ReaderNameGroup.BOTH || group == ReaderNameGroup.SERIAL_NUMBER) {
                editor.putString(CURRENT_READER_HOLDER_SERIAL_NUMBER, serialNumber);
            }
            editor.commit();
        }
    }

    private void saveTypeInPreferences(String type) {
        saveInPreferences(type, null, ReaderNameGroup.TYPE);
    }

    private void saveSerialNumberInPreferences(String serialNumber) {
        saveInPreferences(null, serialNumber, ReaderNameGroup.SERIAL_NUMBER);
    }

    private String loadFromPreferences(String title) {
        return preferences.getString(title, null);
    }

    private String loadTypeFromPreferences() {
        return loadFromPreferences(CURRENT_READER_HOLDER_TYPE);
    }

    private String loadSerialNumberFromPreferences() {
        return loadFromPreferences(CURRENT_READER_HOLDER_SERIAL_NUMBER);
    }
}
