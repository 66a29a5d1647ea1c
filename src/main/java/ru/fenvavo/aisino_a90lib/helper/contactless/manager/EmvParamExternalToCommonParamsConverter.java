/*
 * Copies terminal settings from an EmvParamDataExternal into a COMMON_TERMINAL_PARAM. forward
 * narrows numeric values to bytes and writes string values into the target's fixed byte arrays.
 * Merchant and terminal ids and names use plain string-to-byte conversion, while country and
 * currency codes get a 2-byte hex encoding.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

import com.vanstone.l2.COMMON_TERMINAL_PARAM;

import java.util.Arrays;

import java9.util.function.Function;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_a90lib.utils.RefactorUtils;
import ru.fenvavo.aisino_a90lib.utils.StringUtils;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

public class EmvParamExternalToCommonParamsConverter {

    private static final char FillSymbol = '0';

    /**
     * A null source leaves target untouched. Otherwise each field is written only when its getter
     * returns non-null, so absent values keep whatever target already held. target must be
     * non-null as soon as any value is present.
     */
    public void forward(EmvParamDataExternal external, COMMON_TERMINAL_PARAM target) {
        if (external == null) {
            return;
        }
        RefactorUtils.doIfNotNull(external.getTransType(), it -> target.TransType = (byte) it.getCode());
        RefactorUtils.doIfNotNull(external.getTerminalType(), it ->
                target.TerminalType = it.byteValue());
        // If the getter returns a number wider than a byte, byteValue keeps only its low 8 bits,
        // so 258 would be stored as 2.
        RefactorUtils.doIfNotNull(external.getTransCurrExp(), it -> target.TransCurrExp = it.byteValue());
        RefactorUtils.doIfNotNull(external.getReferCurrExp(), it -> target.ReferCurrExp = it.byteValue());
        RefactorUtils.doIfNotNull(external.getMerchId(), it ->
                copyStringValueToArrayIfNotNull(it, ByteUtils::stringToBytes, target.MerchId));
        RefactorUtils.doIfNotNull(external.getMerchName(), it ->
                copyStringValueToArrayIfNotNull(it, ByteUtils::stringToBytes, target.MerchName));
        RefactorUtils.doIfNotNull(external.getTermId(), it ->
                copyStringValueToArrayIfNotNull(it, ByteUtils::stringToBytes, target.TermId));
        RefactorUtils.doIfNotNull(external.getCountryCode(), it ->
                copyStringValueToArrayIfNotNull(it, this::convertToBytesFilled2LengthValue, target.CountryCode));
        RefactorUtils.doIfNotNull(external.getTransCurrCode(), it ->
                copyStringValueToArrayIfNotNull(it, this::convertToBytesFilled2LengthValue, target.TransCurrCode));
        RefactorUtils.doIfNotNull(external.getReferCurrCode(), it ->
                copyStringValueToArrayIfNotNull(it, this::convertToBytesFilled2LengthValue, target.ReferCurrCode));
    }

    /**
     * Writes from index 0 of target and zeroes the bytes past the converted length, so the field
     * holds exactly the new value. A result longer than target throws
     * ArrayIndexOutOfBoundsException.
     */
    private void copyStringValueToArrayIfNotNull(String stringValue, Function<String, byte[]> stringTo,
                                                 byte[] target) {
        byte[] bytes = stringTo.apply(stringValue);
        Arrays.fill(target, (byte) 0);
        System.arraycopy(bytes, 0, target, 0, bytes.length);
    }

    /**
     * Fills the code to 4 characters with '0' and parses it as hex, giving 2 bytes; for example
     * "0643" becomes {0x06, 0x43}, the digits packed two per byte.
     */
    private byte[] convertToBytesFilled2LengthValue(String value) {
        return ByteUtils.hexStringToBytes(StringUtils.fillString(value, FillSymbol, 4, true));
    }
}
