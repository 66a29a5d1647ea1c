package ru.fenvavo.mpos.service.commons.data;

/**
 * Terminal settings the service hands to the hardware layer, which converts them into the reader
 * library's TerminalConfig (which has no settings either).
 */
public class TerminalConfiguration {
}
