/*
 * Keeps the last JSON response in memory and also writes it to a private SharedPreferences file,
 * named by the caller, under the EXTERNAL_APPLICATION_RESULT_DATA key.
 */
package ru.fenvavo.mpos.service.externalapplication.preference;

import android.content.Context;
import android.content.SharedPreferences;

import ru.fenvavo.mpos.service.externalapplication.enums.ExternalApplicationPreferencesVarible;

public class SaverDataByPreferencesManager implements SaverExternalDataManager {

    private SharedPreferences sharedPreferences = null;
    private String jsonResponse = null;

    public SaverDataByPreferencesManager(Context context, String file) {
        // With a null context or file name nothing is persisted, but save still keeps the value in
        // memory.
        if ((context != null) && (file != null)) {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void save(String jsonString) {
        jsonResponse = jsonString;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ExternalApplicationPreferencesVarible.EXTERNAL_APPLICATION_RESULT_DATA.getCodeEnum(), jsonString);
            // commit writes synchronously. getJsonData reads only the in-memory copy, so a fresh
            // instance returns null until save is called, even if the file already holds a value.
            editor.commit();
        }
    }

    @Override
    public String getJsonData() {
        return jsonResponse;
    }

}
