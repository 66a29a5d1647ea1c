// Stand-in for the terminal SDK's contact EMV kernel: works on the data of the card in the chip slot.
package com.vanstone.l2;

import com.vanstone.trans.api.IcCardApi;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmvL2 {
    private static volatile COMMON_TERMINAL_PARAM param = new COMMON_TERMINAL_PARAM();
    private static final Map<String, EMV_CAPK> capks = new ConcurrentHashMap<>();

    /** Keeps a CA public key for the chip card's offline data authentication; see Common.addCapk. */
    public static int EmvL2_AddCapk_Api(EMV_CAPK capk) {
        return Common.addCapk(capks, capk);
    }

    public static void EmvL2_SetParam_Api(COMMON_TERMINAL_PARAM source) {
        param = source.copy();
    }

    /**
     * Reads the inserted card's records (a card without a PAN fails), adds the terminal's data and
     * authenticates the card offline (see Common.offlineDataAuth).
     */
    public static int EmvL2_ReadAppData_Api(byte[] amount, byte[] otherAmount) {
        Map<String, String> card = IcCardApi.card();
        if (card == null || !card.containsKey("5A")) {
            return -1;
        }
        Common.load(card);
        Common.put("9F02", Common.hex(amount));
        Common.put("9F03", Common.hex(otherAmount));
        Common.put("9C", Common.hex(new byte[]{param.TransType}));
        Common.put("5F2A", Common.hex(param.TransCurrCode));
        Common.put("9F1A", Common.hex(param.CountryCode));
        return Common.offlineDataAuth(capks);
    }

    /** The CVM of the card's first CVM rule (8E, after its two amounts): see Common.cvm. */
    public static int EmvL2_GetCvm_Api() {
        String cvmList = Common.get("8E");
        return Common.cvm(cvmList == null || cvmList.length() < 18 ? null : cvmList.substring(16));
    }

    /**
     * The host's answer (onlineResult 0 approved, else declined or not reached): the card accepts
     * (0, cryptogram TC) only an approval with response code "00"; otherwise -9 (AAC). The issuer
     * scripts (71 and 72 templates, scriptLength bytes of script) join the transaction's data.
     */
    public static int EmvL2_Complete_Api(int onlineResult, byte[] rspCode, byte[] authCode, byte[] issuerAuthData, byte[] script, int scriptLength) {
        boolean approved = onlineResult == 0 && "00".equals(new String(rspCode, StandardCharsets.US_ASCII));
        Common.put("8A", Common.hex(rspCode));
        Common.put("89", Common.hex(authCode));
        Common.put("91", Common.hex(issuerAuthData));
        Common.Common_SetTLVList_Api(script, scriptLength);
        Common.put("9F27", approved ? "40" : "00");
        return approved ? 0 : -9;
    }
}
