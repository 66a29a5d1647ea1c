// Stand-in for the terminal SDK's PPSE selection status: the AID the kernel selected.
package com.vanstone.l2;

public class COMMON_PPSE_STATUS {
    public byte[] AID = new byte[16];
    public int AIDLen;
}
