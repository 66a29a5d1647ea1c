// Stand-in for the part the terminal SDK's contactless kernels share: their application and CA key lists and the tapped card's data.
package com.vanstone.l2;

import com.vanstone.trans.api.PiccApi;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ClssKernel {
    private final List<String> aids = new CopyOnWriteArrayList<>();
    private final Map<String, EMV_CAPK> capks = new ConcurrentHashMap<>();
    private volatile byte[] amount = new byte[6];

    int addApp(EMV_APPLIST app) {
        aids.add(Common.hex(Arrays.copyOf(app.AID, app.AidLen)));
        return 0;
    }

    int addCapk(EMV_CAPK capk) {
        return Common.addCapk(capks, capk);
    }

    void clearApps() {
        aids.clear();
    }

    /** Selects the card's application (4F) when one of this kernel's AIDs starts it. */
    int select(COMMON_PPSE_STATUS status) {
        Map<String, String> card = PiccApi.card();
        String cardAid = card == null ? null : card.get("4F");
        for (String aid : aids) {
            if (cardAid != null && cardAid.startsWith(aid)) {
                byte[] bytes = new byte[cardAid.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(cardAid.substring(2 * i, 2 * i + 2), 16);
                }
                System.arraycopy(bytes, 0, status.AID, 0, Math.min(bytes.length, status.AID.length));
                status.AIDLen = bytes.length;
                return 0;
            }
        }
        return -1;
    }

    int preProcess(byte[] tradeAmount) {
        amount = tradeAmount.clone();
        return 0;
    }

    int initApp(int[] outcome) {
        outcome[0] = 0;
        return PiccApi.card() == null ? -1 : 0;
    }

    /** The card's records become the transaction's data, with the amount and the reader's qualifiers. */
    int readAppData(String qualifiersTag, byte[] qualifiers) {
        Map<String, String> card = PiccApi.card();
        if (card == null) {
            return -1;
        }
        Common.load(card);
        Common.put("9F02", Common.hex(amount));
        Common.put(qualifiersTag, Common.hex(qualifiers));
        return 0;
    }

    int offlineDataAuth() {
        return Common.offlineDataAuth(capks);
    }

    int verifyCardholder(int[] cvm) {
        cvm[0] = Common.cvm(Common.get("9F34"));
        return 0;
    }
}
