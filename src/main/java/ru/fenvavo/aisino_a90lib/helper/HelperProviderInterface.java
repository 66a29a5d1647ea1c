/*
 * A single access point for the card-reading helpers: chip, contactless and magnetic-stripe
 * readers, the stripe parser, card detection, and the track and TLV helpers, plus clear().
 */
package ru.fenvavo.aisino_a90lib.helper;

import ru.fenvavo.aisino_a90lib.helper.contact.ContactHelper;
import ru.fenvavo.aisino_a90lib.helper.contactless.ContactlessHelper;
import ru.fenvavo.aisino_a90lib.helper.magnetic.MagneticStripeHelper;
import ru.fenvavo.aisino_a90lib.helper.magnetic.MagneticStripeParser;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_a90lib.transaction.TrackHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.DetectCardHelper;

public interface HelperProviderInterface {
    GetTlvHelper getGetTlvHelper();

    TrackHelper getTrackHelper();

    DetectCardHelper getDetectCardHelper();

    ContactlessHelper getContactlessHelper();

    ContactHelper getContactHelper();

    MagneticStripeHelper getMagneticStripeHelper();

    MagneticStripeParser getMagneticStripeParser();

    void clear();
}
