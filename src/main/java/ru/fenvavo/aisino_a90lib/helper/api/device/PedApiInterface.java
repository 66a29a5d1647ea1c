package ru.fenvavo.aisino_a90lib.helper.api.device;

/**
 * The PED calls the library makes: key writes, check values, MAC, 3DES and the online PIN block.
 */
public interface PedApiInterface {
    /** Key sets of PEDKcv_Api. */
    int KEY_MASTER = 0;
    int KEY_WORK = 1;
    int KEY_TIK = 2;
    /** Key write mode: a 3DES key that arrives encrypted under the master key. */
    int MODE_ENCRYPTED_3DES = 0x83;

    int PEDWriteMKey_Api(int index, int mode, byte[] key);

    int PEDWriteWKey_Api(int masterIndex, int workIndex, int mode, byte[] key);

    int PEDWriteTIK_Api(int group, int mode, byte[] key, byte[] ksn);

    int PEDKcv_Api(int keySet, int index, byte[] kcv);

    int PEDMac_Api(int workIndex, int mode, byte[] data, byte[] mac);

    int PEDDes_Api(int workIndex, int mode, byte[] input, byte[] output);

    int PEDGetPinBlock_Api(int workIndex, String pan, byte[] pinBlock, int timeoutSec);
}
