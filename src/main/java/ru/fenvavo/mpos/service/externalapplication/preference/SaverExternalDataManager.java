package ru.fenvavo.mpos.service.externalapplication.preference;

/**
 * Keeps the answer JSON for the outside application.
 */
public interface SaverExternalDataManager {

    void save(String jsonString);

    String getJsonData();
}
