/*
 * Chooses the saver for answers to an outside application by exchange type. Both branches build
 * the same manager class for the calling application; only the PREFERENCES type passes the
 * Context, and every other type, null included, passes null instead.
 */
package ru.fenvavo.mpos.service.externalapplication.preference;

import android.content.Context;

import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppExchangeType;

/**
 * Picks where the answers go: the calling application's preferences file, or memory only.
 */
public class SaverExternalDataManagerAbstractFactoryImpl {

    public SaverExternalDataManager createSaverPreferencesManagerInterface(Context context, String callApp,
                                                                          ExtAppExchangeType extAppExchangeType) {
        if (extAppExchangeType == ExtAppExchangeType.PREFERENCES) {
            return new SaverDataByPreferencesManager(context, callApp);
        }
        return new SaverDataByPreferencesManager(null, callApp);
    }
}
