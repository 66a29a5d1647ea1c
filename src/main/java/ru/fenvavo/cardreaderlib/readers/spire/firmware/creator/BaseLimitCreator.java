package ru.fenvavo.cardreaderlib.readers.spire.firmware.creator;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ContactlessLimit;

public class BaseLimitCreator {

    /**
     * The limits that apply to the application: the given ones, the same for every application
     * and language.
     */
    public ContactlessLimit getApplicationIdLimit(ApplicationId applicationId, ContactlessLimit limitsConfiguration, String deviceLanguage) {
        return limitsConfiguration;
    }
}
