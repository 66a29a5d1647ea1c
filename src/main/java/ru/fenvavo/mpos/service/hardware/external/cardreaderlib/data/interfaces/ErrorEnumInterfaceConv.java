/*
 * Two-way mapping between an error and its string code, resolving codes to AllReaderErrorConv
 * constants.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;

/**
 * A reader error by its code.
 */
public interface ErrorEnumInterfaceConv {
    String getCode();

    AllReaderErrorConv getCommonEnumByCode(String code);
}
