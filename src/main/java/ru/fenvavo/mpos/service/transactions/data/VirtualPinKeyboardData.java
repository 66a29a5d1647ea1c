package ru.fenvavo.mpos.service.transactions.data;

/**
 * What a virtual PIN pad shows besides its buttons.
 */
public class VirtualPinKeyboardData {
}
