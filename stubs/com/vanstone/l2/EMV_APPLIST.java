// Stand-in for the terminal SDK's application (AID) record loaded into a kernel.
package com.vanstone.l2;

public class EMV_APPLIST {
    public byte[] AID = new byte[16];
    public byte AidLen;
}
