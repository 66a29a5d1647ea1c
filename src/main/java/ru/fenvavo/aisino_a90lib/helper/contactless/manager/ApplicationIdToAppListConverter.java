/*
 * Builds a kernel application record from an AID made of the RID and extension hex strings.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

import com.vanstone.l2.EMV_APPLIST;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.ApplicationId;

/**
 * The application's AID (RID and extension) as a kernel application record.
 */
public class ApplicationIdToAppListConverter {
    public EMV_APPLIST forward(ApplicationId applicationId) {
        EMV_APPLIST app = new EMV_APPLIST();
        // For example, "A000000003" + "1010" gives 7 bytes, which are copied into app.AID with
        // AidLen set to 7.
        byte[] aid = ByteUtils.hexStringToBytes(applicationId.getRegisteredAppProviderId() + applicationId.getProprietaryAppIdExtension());
        System.arraycopy(aid, 0, app.AID, 0, aid.length);
        app.AidLen = (byte) aid.length;
        return app;
    }
}
