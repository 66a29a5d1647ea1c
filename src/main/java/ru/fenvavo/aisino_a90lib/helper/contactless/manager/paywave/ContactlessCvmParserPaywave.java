package ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass.ContactlessCvmParserQuickpass;

/**
 * payWave reports its CVM in the same codes as QuickPass.
 */
public class ContactlessCvmParserPaywave extends ContactlessCvmParserQuickpass {
}
