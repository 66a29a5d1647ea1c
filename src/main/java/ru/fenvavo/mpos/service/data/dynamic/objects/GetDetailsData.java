package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Which operation's details an outside application asks for; no request carries it yet.
 */
public class GetDetailsData {
}
