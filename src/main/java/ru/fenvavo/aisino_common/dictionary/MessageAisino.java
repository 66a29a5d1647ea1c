/*
 * Fixed texts the library shows, each holding an English, Russian and Turkmen form that getText
 * picks by LanguageAisino. CurrencyCode uses the four currency-sign constants as the signs it
 * displays next to amounts.
 */
package ru.fenvavo.aisino_common.dictionary;

/**
 * Texts the library shows, in english, russian and turkmen.
 */
public enum MessageAisino {
    AisinoA90OfflinePin("Enter PIN", "Введите ПИН", "PIN giriziň"),
    AisinoA90OfflinePinRemain1("Last PIN try", "Последняя попытка", "Soňky synanyşyk"),
    AisinoA90OfflinePinRemain2("PIN: 2 tries left", "ПИН: осталось 2", "PIN: 2 synanyşyk"),
    AisinoA90OfflinePinRemain3("PIN: 3 tries left", "ПИН: осталось 3", "PIN: 3 synanyşyk"),
    AisinoA90OfflinePinRemain4("PIN: 4 tries left", "ПИН: осталось 4", "PIN: 4 synanyşyk"),
    AisinoPinpadAmountHint("Amount: ", "Сумма: ", "Möçber: "),
    AisinoPinpadGreeting("Welcome", "Добро пожаловать", "Hoş geldiňiz"),
    AisinoA90ContactlessMessage("Tap, insert or swipe card", "Приложите, вставьте или проведите карту", "Kartany degiriň, salyň ýa-da geçiriň"),
    AisinoA90ContactMessage("Insert or swipe card", "Вставьте или проведите карту", "Kartany salyň ýa-da geçiriň"),
    CurrencySignRub("RUB", "руб.", "RUB"),
    CurrencySignUsd("USD", "долл.", "USD"),
    CurrencySignEur("EUR", "евро", "EUR"),
    /**
     * Forms differ by language: TMT reads TMT in English and Russian but manat in Turkmen.
     */
    CurrencySignTmt("TMT", "TMT", "manat");

    private final String english;
    private final String russian;
    private final String turkmen;

    MessageAisino(String english, String russian, String turkmen) {
        this.english = english;
        this.russian = russian;
        this.turkmen = turkmen;
    }

    /**
     * The russian and turkmen constants select their own form, and any other constant falls back
     * to English. A null language throws NullPointerException, as any switch on a null enum does.
     * For example, CurrencySignRub with russian gives руб.
     */
    public String getText(LanguageAisino language) {
        switch (language) {
            case russian:
                return russian;
            case turkmen:
                return turkmen;
            default:
                return english;
        }
    }
}
