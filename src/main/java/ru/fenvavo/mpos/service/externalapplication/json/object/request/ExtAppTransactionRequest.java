/*
 * Carries the transaction fields an outside application sends, on top of the token and user of the
 * base request. The class has only getters, so the values come from whatever fills the private
 * fields, and any field the request leaves out reads back as null.
 */
package ru.fenvavo.mpos.service.externalapplication.json.object.request;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionNumber;

/**
 * An outside application's request for a transaction: the goods, and for a refund or cancel the
 * operation it names.
 */
public class ExtAppTransactionRequest extends ExtAppBaseRequest {

    private List<GoodsData> goods;
    private TransactionNumber transactionNumber;
    /**
     * A boxed Long, so an absent value reads as null rather than zero.
     */
    private Long rgid;
    private String cardNumber;
    private CardReaderType cardReaderType;
    private String cardReaderNumber;

    public List<GoodsData> getGoods() {
        return goods;
    }

    public TransactionNumber getTransactionNumber() {
        return transactionNumber;
    }

    public Long getRgid() {
        return rgid;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getCardReaderNumber() {
        return cardReaderNumber;
    }
}
