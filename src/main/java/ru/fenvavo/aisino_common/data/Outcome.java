package ru.fenvavo.aisino_common.data;

/**
 * Contactless kernel outcome handed through the managers.
 */
public class Outcome {
}
