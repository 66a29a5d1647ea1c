package ru.fenvavo.aisinoprinterlib.enums;

import ru.fenvavo.aisinoprinterlib.dictionary.Message;

/**
 * The currencies amounts are printed in: the exponent is the number of minor-unit digits.
 * DEFAULT is the rouble.
 */
public enum CurrencyCode {
    RUB(2, Message.CurrencySignRub),
    USD(2, Message.CurrencySignUsd),
    EUR(2, Message.CurrencySignEur),
    DEFAULT(2, Message.CurrencySignRub);

    private final int exponent;
    private final Message signMessage;

    CurrencyCode(int exponent, Message signMessage) {
        this.exponent = exponent;
        this.signMessage = signMessage;
    }

    public int getExponent() {
        return exponent;
    }

    public Message getSignMessage() {
        return signMessage;
    }
}
