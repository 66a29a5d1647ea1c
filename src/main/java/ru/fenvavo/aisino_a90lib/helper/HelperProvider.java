/*
 * Keeps one lazily created instance of each card-reading helper and hands it out on request; clear
 * drops them all so the next request builds new ones. Each getter passes getAsSingleton one lambda
 * that reads its field and another that creates and stores a new helper. The TLV helper is built
 * from the contact and contactless helpers of this same provider, so it shares those instances.
 */
package ru.fenvavo.aisino_a90lib.helper;

import ru.fenvavo.aisino_a90lib.helper.contact.ContactHelper;
import ru.fenvavo.aisino_a90lib.helper.contactless.ContactlessHelper;
import ru.fenvavo.aisino_a90lib.helper.magnetic.MagneticStripeHelper;
import ru.fenvavo.aisino_a90lib.helper.magnetic.MagneticStripeParser;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_a90lib.transaction.TrackHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.DetectCardHelper;
import ru.fenvavo.aisino_a90lib.utils.RefactorUtils;

public class HelperProvider implements HelperProviderInterface {

    /**
     * volatile makes a helper stored by one thread visible to getters running on others.
     */
    private volatile GetTlvHelper getTlvHelper;
    private volatile TrackHelper trackHelper;
    private volatile DetectCardHelper detectCardHelper;
    private volatile ContactlessHelper contactlessHelper;
    private volatile ContactHelper contactHelper;
    private volatile MagneticStripeHelper magneticStripeHelper;
    private volatile MagneticStripeParser magneticStripeParser;

    @Override
    public GetTlvHelper getGetTlvHelper() {
        // Building this helper may first create the contactless and contact helpers as well.
        return RefactorUtils.getAsSingleton(() -> getTlvHelper, () -> getTlvHelper = new GetTlvHelper(getContactlessHelper(), getContactHelper()));
    }

    @Override
    public TrackHelper getTrackHelper() {
        return RefactorUtils.getAsSingleton(() -> trackHelper, () -> trackHelper = new TrackHelper());
    }

    @Override
    public DetectCardHelper getDetectCardHelper() {
        return RefactorUtils.getAsSingleton(() -> detectCardHelper, () -> detectCardHelper = new DetectCardHelper());
    }

    @Override
    public ContactlessHelper getContactlessHelper() {
        return RefactorUtils.getAsSingleton(() -> contactlessHelper, () -> contactlessHelper = new ContactlessHelper());
    }

    @Override
    public ContactHelper getContactHelper() {
        return RefactorUtils.getAsSingleton(() -> contactHelper, () -> contactHelper = new ContactHelper());
    }

    @Override
    public MagneticStripeHelper getMagneticStripeHelper() {
        return RefactorUtils.getAsSingleton(() -> magneticStripeHelper, () -> magneticStripeHelper = new MagneticStripeHelper());
    }

    @Override
    public MagneticStripeParser getMagneticStripeParser() {
        return RefactorUtils.getAsSingleton(() -> magneticStripeParser, () -> magneticStripeParser = new MagneticStripeParser());
    }

    @Override
    public void clear() {
        getTlvHelper = null;
        trackHelper = null;
        detectCardHelper = null;
        contactlessHelper = null;
        contactHelper = null;
        magneticStripeHelper = null;
        magneticStripeParser = null;
    }

}
