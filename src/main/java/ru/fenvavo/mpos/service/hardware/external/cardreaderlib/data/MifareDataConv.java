package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * Data of a contactless memory card (the reader's MifareData, which carries no fields yet).
 */
public class MifareDataConv {
}
