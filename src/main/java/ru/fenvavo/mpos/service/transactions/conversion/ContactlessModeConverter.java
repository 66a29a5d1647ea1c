package ru.fenvavo.mpos.service.transactions.conversion;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.ContactlessModeConv;

/**
 * The reader's contactless kind from the server as the mode a contactless read is taken in; a kind
 * the server does not name leaves the reader's own mode.
 */
public class ContactlessModeConverter extends NullableConverter<ContactlessType, ContactlessModeConv> {

    @Override
    protected ContactlessModeConv convertForward(ContactlessType source) {
        return ContactlessModeConv.DEFAULT;
    }
}
