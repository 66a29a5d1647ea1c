// Stand-in for the terminal SDK's CA public key record loaded into a kernel.
package com.vanstone.l2;

public class EMV_CAPK {
    public byte[] RID = new byte[5];
    public byte KeyID;
    public byte[] Modul = new byte[248];
    public int ModulLen;
    public byte[] Exponent = new byte[3];
    public int ExponentLen;
    public byte[] CheckSum = new byte[20];
}
