package ru.fenvavo.cardreaderlib.readers.allreader.build.tlv;

import ru.fenvavo.cardreaderlib.readers.aisino.CardDataMapAisino;
import ru.fenvavo.cardreaderlib.readers.softpay.CardDataMapSoftPay;
import ru.fenvavo.cardreaderlib.readers.wangpos.TransactionCardData;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * Gives a chip read's EMV data as one TLV string, whatever reader produced it.
 */
public class BuildTlv {

    /**
     * Null for raw data that carries no EMV tags.
     */
    public String createTlv(Object parserData) {
        if (parserData instanceof CardDataMapAisino) {
            return TagUtils.buildTLV(((CardDataMapAisino) parserData).getEmvTags());
        }
        if (parserData instanceof CardDataMapSoftPay && ((CardDataMapSoftPay) parserData).getMap() != null) {
            return TagUtils.buildTLVFromEmvTags(((CardDataMapSoftPay) parserData).getMap());
        }
        if (parserData instanceof TransactionCardData) {
            return ((TransactionCardData) parserData).getTlv();
        }
        return null;
    }
}
