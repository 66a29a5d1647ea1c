/*
 * Checks SmartposModuleImpl's crypto operations on the built-in reader against values computed
 * with javax.crypto from the same clear keys: MAC calculation, encryption by a custom session key
 * in MAC and TRIPLE_DES modes, key loading, KCV checking, and the abort of a load with no key.
 * Every operation returns an RxJava Single; success() blocks on it for up to ten seconds and also
 * checks that no receiver for Bluetooth ACL disconnects is still registered when the result
 * arrives. Keys go to the module encrypted under MASTER, while the reference values use the clear
 * keys.
 */
package ru.fenvavo.mpos.service.hardware.smartpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenvavo.mpos.service.hardware.HardwareTestData.*;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.vanstone.trans.api.PedApi;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.architecture.ResultType;
import ru.fenvavo.mpos.service.commons.data.TerminalConfiguration;
import ru.fenvavo.mpos.service.data.dynamic.objects.TerminalKey;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external.EncryptByCustomKeyDto;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.loadkeys.external.LoadKeyDto;

import static ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType.AISINO_A90;

@RunWith(RobolectricTestRunner.class)
public class SmartposModuleImplTest {
    /**
     * 17 bytes, not a multiple of 8, so the MAC has to pad; retailMac pads it to 24.
     */
    private static final String DATA = "0102030405060708090A0B0C0D0E0F1011";
    private final SmartposModuleImpl module = new SmartposModuleImpl(RuntimeEnvironment.getApplication(), new TerminalConfiguration());

    /** The result, checking that the reader had been disconnected (its link receiver dropped) when it came. */
    private static <T> T success(Single<CommonResult<T>> operation) {
        // doOnSuccess runs on the result before blockingGet hands it back, so the receiver check
        // sees the state at delivery time.
        CommonResult<T> result = operation
                .doOnSuccess(r -> {
                    for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                        assertFalse(receiver.getIntentFilter().hasAction(BluetoothDevice.ACTION_ACL_DISCONNECTED));
                    }
                })
                .timeout(10, TimeUnit.SECONDS).blockingGet();
        // The result's toString is the failure message, so a FAIL shows its error data.
        assertEquals(result.toString(), ResultType.SUCCESS, result.getResultType());
        return result.getSuccessData();
    }

    /** ANSI X9.19: DES-CBC with the key's left half, then the last block decrypted with the right half and encrypted again. */
    private static String retailMac(String key, String hex) throws Exception {
        byte[] data = ByteUtils.hexStringToBytes(hex);
        // The first 16 hex characters are the 8-byte left key and the rest the right key, so a
        // double-length key of 32 hex characters is expected.
        byte[] left = ByteUtils.hexStringToBytes(key.substring(0, 16));
        Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding");
        // A zero IV, so the first block is encrypted as is.
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"), new IvParameterSpec(new byte[8]));
        // Zero padding up to a multiple of 8: 17 bytes give (17 + 7) / 8 * 8 = 24, and
        // Arrays.copyOf appends seven zero bytes; input already a multiple of 8 gains no padding
        // block.
        byte[] chain = cbc.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.hexStringToBytes(key.substring(16)), "DES"));
        // Only the last 8-byte block of the chain goes into the final decrypt-then-encrypt step.
        byte[] block = des.doFinal(Arrays.copyOfRange(chain, chain.length - 8, chain.length));
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"));
        // An 8-byte MAC, 16 hex characters.
        return ByteUtils.bytesToHexString(des.doFinal(block));
    }

    @Test
    public void cryptoOnTheBuiltInReaderGivesWhatJavaxComputes() throws Exception {
        loadMaster(MASTER);
        String mac = retailMac(MAC_KEY, DATA);
        assertEquals(mac, success(module.calculateMac(new MacCalculationDto(AISINO_A90, DATA, underMaster(MAC_KEY)))).getMacData());
        // Session key encryption in "MAC" mode must give the same value as calculateMac over the
        // same data and key.
        assertEquals(mac, success(module.encryptByCustomSessionKey(
                new EncryptByCustomKeyDto(AISINO_A90, DATA, underMaster(MAC_KEY), "MAC"))).getEncryptedData());
        // In TRIPLE_DES mode the 16 bytes must equal tdes with the clear DATA_KEY.
        assertEquals(tdes(DATA_KEY, "00112233445566778899AABBCCDDEEFF", Cipher.ENCRYPT_MODE), success(module.encryptByCustomSessionKey(
                new EncryptByCustomKeyDto(AISINO_A90, "00112233445566778899AABBCCDDEEFF", underMaster(DATA_KEY), "TRIPLE_DES"))).getEncryptedData());

        // TerminalKey is built from JSON so keyType TMAK, the encrypted key and the check value go
        // in by their field names.
        TerminalKey terminalKey = new Gson().fromJson("{\"keyType\":\"TMAK\",\"key\":\"" + underMaster(MAC_KEY) + "\",\"kcv\":\""
                + kcv(MAC_KEY) + "\"}", TerminalKey.class);
        success(module.loadKey(new LoadKeyDto(AISINO_A90, terminalKey)));
        byte[] checkValue = new byte[3];
        // Check value of work key slot 2 after loading the TMAK.
        PedApi.PEDKcv_Api(PedApi.KEY_WORK, 2, checkValue);
        assertEquals(kcv(MAC_KEY), ByteUtils.bytesToHexString(checkValue));

        // The KCV check is true for PIN_KEY's own check value and false when MAC_KEY's is given
        // for the same key.
        assertTrue(success(module.checkKcv(new CheckKcvDto(AISINO_A90, kcv(PIN_KEY), KeyType.TPK, underMaster(PIN_KEY), null))).isKcvCorrect());
        assertFalse(success(module.checkKcv(new CheckKcvDto(AISINO_A90, kcv(MAC_KEY), KeyType.TPK, underMaster(PIN_KEY), null))).isKcvCorrect());

        // Not sent through success() because a FAIL is expected; a null key gives "Operation
        // aborted".
        CommonResult<Object> aborted = module.loadKey(new LoadKeyDto(AISINO_A90, null)).timeout(10, TimeUnit.SECONDS).blockingGet();
        assertEquals(ResultType.FAIL, aborted.getResultType());
        assertEquals("Operation aborted", aborted.getErrorData().getDescription());
    }
}
