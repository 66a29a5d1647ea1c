/*
 * Receives the vendor SDK's init callbacks and records the outcome in the shared static flag
 * A90PaymobFnHelper.smNvramInited.
 */
package ru.quaralix.services;

import android.content.Context;

import com.vanstone.appsdk.api.system.SystemHandler;
import com.vanstone.appsdk.client.ISdkStatue;
import com.vanstone.appsdk.client.SdkApi;

import ru.quaralix.common.GhLogger;

class SdkInitStatus implements ISdkStatue  {
    private Context mContext;

    public SdkInitStatus(Context context) {
        mContext = context;
    }

    @Override
    public void sdkInitSuccessed() {
        GhLogger.log("a90fn", "vanstone sdkInitSuccessed ");
        SystemHandler systemHandler = SdkApi.getInstance().getSystemHandler();
        GhLogger.log("a90fn", "vanstone  " + (systemHandler == null ? "NULL SYS HANDLER" : systemHandler.toString()));
        // A success callback alone is not enough; the flag becomes true only if the SDK also
        // returns a non-null system handler.
        A90PaymobFnHelper.smNvramInited = (systemHandler != null);
    }

    @Override
    public void sdkInitFailed() {
        GhLogger.log("a90fn", "vanstone sdkInitFailed ");
        // On failure the flag is cleared, even if an earlier success had set it.
        A90PaymobFnHelper.smNvramInited = false;
    }
}
