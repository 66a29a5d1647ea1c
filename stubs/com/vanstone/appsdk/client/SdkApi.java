// Stand-in for the terminal SDK's client: holds the system handler of the current SDK session.
package com.vanstone.appsdk.client;

import com.vanstone.appsdk.api.system.SystemHandler;

public class SdkApi {
    private static final SdkApi INSTANCE = new SdkApi();
    private volatile SystemHandler systemHandler;

    public static SdkApi getInstance() {
        return INSTANCE;
    }

    /** Null while no SDK session is up. */
    public SystemHandler getSystemHandler() {
        return systemHandler;
    }

    public void setSystemHandler(SystemHandler systemHandler) {
        this.systemHandler = systemHandler;
    }
}
