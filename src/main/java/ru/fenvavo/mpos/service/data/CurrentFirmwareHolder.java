/*
 * Keeps the card reader's firmware update state (serial number, update status and update URL) in
 * memory and mirrors it to a private SharedPreferences file. init must run before getInstance, and
 * loadCurrentFirmwareHolder must run before any setter gets a non-null argument, because the
 * setters write into the in-memory object that loading creates. Each setter stages its non-null
 * values on one editor and commits only when at least one value was staged.
 */
package ru.fenvavo.mpos.service.data;

import android.content.Context;
import android.content.SharedPreferences;

import ru.fenvavo.mpos.service.data.dynamic.objects.CurrentFirmwareInformation;
import ru.fenvavo.mpos.service.data.dynamic.objects.UpdateFirmwareStatus;

public class CurrentFirmwareHolder {

    public static final String UPDATE_STATUS_TITLE = "FirmwareUpdateStatusTitle";
    public static final String SERIAL_NUMBER_TITLE = "CardreaderSerialNumberTitle";
    public static final String UPDATE_URL_TITLE = "FirmwareUpdateUrlTitle";

    private static CurrentFirmwareHolder instance;
    public static final String PREFERENCES_NAME = "FirmwareUpdateStatusPreferences";
    private final SharedPreferences preferences;
    private CurrentFirmwareInformation currentFirmwareInformation;
    private Context context;
    /**
     * Starts true and changes only when a caller uses setLoadingConfiguration; nothing in this
     * class reads it.
     */
    private boolean isLoadingConfiguration = true;

    public static synchronized CurrentFirmwareHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Current merchant holder has not been initialized!");
        }
        return instance;
    }

    /**
     * Each call replaces the instance, so a later init drops the loaded state of the previous one.
     */
    public static synchronized void init(Context context) {
        instance = new CurrentFirmwareHolder(context);
    }

    private CurrentFirmwareHolder(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void loadCurrentFirmwareHolder() {
        if (preferences != null) {
            String serialNumber = preferences.getString(SERIAL_NUMBER_TITLE, null);
            // A missing status key falls back to the UNKNOWN field string before being turned back
            // into the enum.
            UpdateFirmwareStatus status = UpdateFirmwareStatus.getEnumField(preferences.getString(UPDATE_STATUS_TITLE, UpdateFirmwareStatus.UNKNOWN.getField()));
            String url = preferences.getString(UPDATE_URL_TITLE, null);
            // Missing serial number or URL keys stay null in the rebuilt object.
            currentFirmwareInformation = new CurrentFirmwareInformation(serialNumber, status, url);
        }
    }

    public synchronized CurrentFirmwareInformation getCurrentFirmwareInformation() {
        return currentFirmwareInformation;
    }

    /**
     * Null arguments mean keep the current value; for example, passing a serial number and a
     * status with a null URL stages two keys, leaves the stored URL untouched and commits once.
     */
    public synchronized void setCurrentFirmwareInformation(String serialNumber, UpdateFirmwareStatus updateFirmwareStatus, String url) {

        SharedPreferences.Editor editor = preferences.edit();

        boolean isSaveNeeded = updateSerialNumber(serialNumber, editor);
        // The non-short-circuit |= makes every helper run even after an earlier one returned true,
        // so all non-null values get staged.
        isSaveNeeded |= updateFirmwareStatus(updateFirmwareStatus, editor);
        isSaveNeeded |= updateUrl(url, editor);

        if (isSaveNeeded) {
            // commit writes synchronously on the calling thread while this object's lock is held.
            editor.commit();
        }
    }

    public synchronized void setSerialNumberForCurrentFirmwareInformation(String serialNumber) {

        SharedPreferences.Editor editor = preferences.edit();

        boolean isSerialNumberSaved = updateSerialNumber(serialNumber, editor);

        if (isSerialNumberSaved) {
            editor.commit();
        }
    }

    public synchronized void setUpdateFirmwareStatusForCurrentFirmwareInformation(UpdateFirmwareStatus updateFirmwareStatus) {

        SharedPreferences.Editor editor = preferences.edit();

        boolean isStatusSaved = updateFirmwareStatus(updateFirmwareStatus, editor);

        if (isStatusSaved) {
            editor.commit();
        }
    }

    public synchronized void setUrlForCurrentFirmwareInformation(String url) {

        SharedPreferences.Editor editor = preferences.edit();

        boolean updateUrlSaved = updateUrl(url, editor);

        if (updateUrlSaved) {
            editor.commit();
        }
    }

    /**
     * Updates memory and stages the key together, returning true only when something was staged so
     * the caller knows a commit is needed.
     */
    private boolean updateSerialNumber(String serialNumber, SharedPreferences.Editor editor) {
        boolean isSerialNumberSaved = false;
        if (serialNumber != null) {
            currentFirmwareInformation.setSerialNumber(serialNumber);
            editor.putString(SERIAL_NUMBER_TITLE, serialNumber);
            isSerialNumberSaved = true;
        }
        return isSerialNumberSaved;
    }

    private boolean updateFirmwareStatus(UpdateFirmwareStatus updateFirmwareStatus, SharedPreferences.Editor editor) {
        boolean isUpdateFirmwareStatusSaved = false;
        if (updateFirmwareStatus != null) {
            currentFirmwareInformation.setUpdateFirmwareStatus(updateFirmwareStatus);
            editor.putString(UPDATE_STATUS_TITLE, updateFirmwareStatus.getField());
            isUpdateFirmwareStatusSaved = true;
        }
        return isUpdateFirmwareStatusSaved;
    }

    private boolean updateUrl(String url, SharedPreferences.Editor editor) {
        boolean isUrlSaved = false;
        if (url != null) {
            currentFirmwareInformation.setUrl(url);
            editor.putString(UPDATE_URL_TITLE, url);
            isUrlSaved = true;
        }
        return isUrlSaved;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoadingConfiguration() {
        return isLoadingConfiguration;
    }

    public CurrentFirmwareHolder setLoadingConfiguration(boolean loadingConfiguration) {
        isLoadingConfiguration = loadingConfiguration;
        return this;
    }
}
