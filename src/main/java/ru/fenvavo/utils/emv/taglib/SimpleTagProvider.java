/*
 * Turns one element of the given type into a SimpleTag.
 */
package ru.fenvavo.utils.emv.taglib;

public interface SimpleTagProvider<Element> {
    SimpleTag provide(Element element);
}
