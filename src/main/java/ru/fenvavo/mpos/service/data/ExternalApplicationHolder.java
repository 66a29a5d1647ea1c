/*
 * Keeps, in one process-wide object, the details an outside application passed in for the
 * operation it asked for. These include credentials and token, reader type and number, goods, the
 * transaction number, operation type, rgid and card number. getInstance creates the object on
 * first use. init replaces it with a fresh one, so all fields return to null together. Code still
 * holding the old reference keeps seeing the old values. Only the creation and replacement of the
 * instance are locked; the getters and setters are not synchronized.
 */
package ru.fenvavo.mpos.service.data;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.GetDetailsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.LimitTransactionList;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionNumber;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;

/**
 * The request of the outside application whose operation runs now; {@link #init()} forgets it.
 */
public class ExternalApplicationHolder {

    /**
     * Replaced as a whole by init rather than cleared field by field.
     */
    private static ExternalApplicationHolder instance;
    private String token;
    private String mail;
    private String password;
    private String login;
    private CardReaderType cardReaderType;
    private String cardReaderNumer;
    private List<GoodsData> goodsList;
    private TransactionNumber transactionNumber;
    private TypeOperationExtended typeOperation;
    private Long rgid;
    private String cardNumber;
    private LimitTransactionList limitTransactionList;
    private GetDetailsData getDetailsData;

    /**
     * Both static methods lock the class, so a getInstance running against init returns either the
     * old object or the new one.
     */
    public static synchronized void init() {
        instance = new ExternalApplicationHolder();
    }

    public static synchronized ExternalApplicationHolder getInstance() {
        if (instance == null) {
            // init runs while this thread already holds the class lock; the lock is reentrant, so
            // this does not block.
            init();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public void setCardReaderType(CardReaderType cardReaderType) {
        this.cardReaderType = cardReaderType;
    }

    public String getCardReaderNumer() {
        return cardReaderNumer;
    }

    public void setCardReaderNumer(String cardReaderNumer) {
        this.cardReaderNumer = cardReaderNumer;
    }

    public List<GoodsData> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsData> goodsList) {
        this.goodsList = goodsList;
    }

    public TransactionNumber getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(TransactionNumber transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public TypeOperationExtended getTypeOperation() {
        return typeOperation;
    }

    public void setTypeOperation(TypeOperationExtended typeOperation) {
        this.typeOperation = typeOperation;
    }

    public Long getRgid() {
        return rgid;
    }

    public void setRgid(Long rgid) {
        this.rgid = rgid;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Neither this field nor getDetailsData has a setter, so this class itself never assigns them.
     */
    public LimitTransactionList getLimitTransactionList() {
        return limitTransactionList;
    }

    public GetDetailsData getGetDetailsData() {
        return getDetailsData;
    }
}
