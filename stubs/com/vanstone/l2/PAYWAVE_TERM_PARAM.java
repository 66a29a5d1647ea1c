// Stand-in for the terminal SDK's payWave kernel parameter struct.
package com.vanstone.l2;

public class PAYWAVE_TERM_PARAM {
    public COMMON_TERMINAL_PARAM Common = new COMMON_TERMINAL_PARAM();
    public byte[] TTQ = new byte[4];
}
