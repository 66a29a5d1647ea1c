package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Kind of an AID, mapped by Gson from "@TP" by constant name.
 */
public enum ApplicationIdentifierType {
    UNKNOWN,
    CONTACT,
    CONTACTLESS
}
