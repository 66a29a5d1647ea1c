package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Firmware object of a reader ("Firmware"); its fields are not read yet.
 */
public class Firmware {
}
