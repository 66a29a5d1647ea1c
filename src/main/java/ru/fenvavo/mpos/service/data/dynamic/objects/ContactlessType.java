package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Contactless kind of a reader, mapped by Gson from "@tpcl" by constant name.
 */
public enum ContactlessType {
    UNKNOWN
}
