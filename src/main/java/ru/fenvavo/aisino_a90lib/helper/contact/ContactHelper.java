package ru.fenvavo.aisino_a90lib.helper.contact;

import com.vanstone.l2.COMMON_TERMINAL_PARAM;
import com.vanstone.l2.Common;
import com.vanstone.l2.EmvL2;
import com.vanstone.trans.api.IcCardApi;

import java.util.Arrays;

import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.EmvParamExternalToCommonParamsConverter;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.PublicKeyToCapkConverter;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.PublicKey;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.aisino_common.enums.HostResponse;

/**
 * The chip slot and the contact EMV kernel.
 */
public class ContactHelper {
    private static final int Slot = 0;

    /**
     * 0 when a card is in the slot.
     */
    public int detect() {
        return IcCardApi.IccDetect_Api(Slot);
    }

    public void close() {
        IcCardApi.IccClose_Api(Slot);
    }

    /**
     * Gives the kernel the terminal settings and reads the card's application data; 0 on success.
     */
    public int readCard(EmvParamDataExternal emvParams, byte[] amount, byte[] cashbackAmount) {
        COMMON_TERMINAL_PARAM param = new COMMON_TERMINAL_PARAM();
        new EmvParamExternalToCommonParamsConverter().forward(emvParams, param);
        EmvL2.EmvL2_SetParam_Api(param);
        return EmvL2.EmvL2_ReadAppData_Api(amount, cashbackAmount);
    }

    /**
     * Loads a CA public key into the kernel; 0 when it takes it.
     */
    public int addPublicKey(PublicKey publicKey) {
        return EmvL2.EmvL2_AddCapk_Api(new PublicKeyToCapkConverter().forward(publicKey));
    }

    /**
     * The card's CVM: 0 none, 1 signature, 2 online PIN, 3 offline PIN.
     */
    public int getCvm() {
        return EmvL2.EmvL2_GetCvm_Api();
    }

    /**
     * Hands the host's answer and issuer scripts to the kernel; 0 when the card accepts the host's approval.
     */
    public int complete(CompleteTransactionCommandData data) {
        return EmvL2.EmvL2_Complete_Api(data.getHostResponseCode() == HostResponse.ONLINE_APPROVE ? 0 : 1,
                ByteUtils.stringToBytes(data.getRspCode()), ByteUtils.stringToBytes(data.getAuthCode()),
                ByteUtils.hexStringToBytes(data.getiAuthData()), ByteUtils.hexStringToBytes(data.getScript()), data.getScript().length() / 2);
    }

    public String getTlv(String tag) {
        byte[] value = new byte[256];
        int length = Common.Common_GetTLV_Api(Integer.parseInt(tag, 16), value);
        return length < 0 ? null : ByteUtils.bytesToHexString(Arrays.copyOf(value, length));
    }
}
