// Stand-in for the terminal SDK's EMV terminal parameter struct.
package com.vanstone.l2;

public class COMMON_TERMINAL_PARAM {
    public byte TransType;
    public byte TerminalType;
    public byte TransCurrExp;
    public byte ReferCurrExp;
    public byte[] MerchId = new byte[15];
    public byte[] MerchName = new byte[40];
    public byte[] TermId = new byte[8];
    public byte[] CountryCode = new byte[2];
    public byte[] TransCurrCode = new byte[2];
    public byte[] ReferCurrCode = new byte[2];

    COMMON_TERMINAL_PARAM copy() {
        COMMON_TERMINAL_PARAM copy = new COMMON_TERMINAL_PARAM();
        copy.TransType = TransType;
        copy.TerminalType = TerminalType;
        copy.TransCurrExp = TransCurrExp;
        copy.ReferCurrExp = ReferCurrExp;
        copy.MerchId = MerchId.clone();
        copy.MerchName = MerchName.clone();
        copy.TermId = TermId.clone();
        copy.CountryCode = CountryCode.clone();
        copy.TransCurrCode = TransCurrCode.clone();
        copy.ReferCurrCode = ReferCurrCode.clone();
        return copy;
    }
}
