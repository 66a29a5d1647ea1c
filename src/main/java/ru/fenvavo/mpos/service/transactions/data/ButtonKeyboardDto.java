package ru.fenvavo.mpos.service.transactions.data;

/**
 * The buttons of a virtual PIN pad, for a reader without its own PIN pad.
 */
public class ButtonKeyboardDto {
}
