package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

import com.vanstone.l2.EMV_CAPK;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.data.PublicKey;

/**
 * A CA public key as a kernel key record; a key given without its check sum gets the one
 * generated from its data.
 */
public class PublicKeyToCapkConverter {
    public EMV_CAPK forward(PublicKey publicKey) {
        EMV_CAPK capk = new EMV_CAPK();
        System.arraycopy(ByteUtils.hexStringToBytes(publicKey.getApplicationId()), 0, capk.RID, 0, capk.RID.length);
        capk.KeyID = (byte) Integer.parseInt(publicKey.getIndex(), 16);
        byte[] modulus = ByteUtils.hexStringToBytes(publicKey.getKey());
        System.arraycopy(modulus, 0, capk.Modul, 0, Math.min(modulus.length, capk.Modul.length));
        capk.ModulLen = modulus.length;
        byte[] exponent = ByteUtils.hexStringToBytes(publicKey.getExponent());
        System.arraycopy(exponent, 0, capk.Exponent, 0, Math.min(exponent.length, capk.Exponent.length));
        capk.ExponentLen = exponent.length;
        capk.CheckSum = ByteUtils.hexStringToBytes(publicKey.getCheckSum() != null ? publicKey.getCheckSum() : publicKey.generateCheckSum());
        return capk;
    }
}
