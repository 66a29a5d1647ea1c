// Stand-in for the terminal SDK's QuickPass kernel parameter struct.
package com.vanstone.l2;

public class QUICS_TERM_PARAM {
    public COMMON_TERMINAL_PARAM Common = new COMMON_TERMINAL_PARAM();
    public byte[] TermTransQuali = new byte[4];
}
