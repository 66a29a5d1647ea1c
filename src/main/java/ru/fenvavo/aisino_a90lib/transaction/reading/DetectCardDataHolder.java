/*
 * Shared state for one card detection: the interrupt flag given at construction, the polling
 * settings set later through setDetectCardDto, the latest results of the any-interface poll and
 * the contactless poll, and a counter. Every mutable field is volatile, so a value written by one
 * thread is visible to the threads that poll. Each field is set on its own, with no lock tying
 * them together. DetectCardDto and DetectResult are holders whose fields are final; the
 * DetectResult constructors choose which optional fields, the UID for a tap or the track data for
 * a swipe, are filled, leaving the others null or 0.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.fenvavo.aisino_a90lib.helper.contactless.ContactlessHelper;

/**
 * State of one card detection: what to poll, and the results of the polls so far.
 */
public class DetectCardDataHolder {
    /**
     * Final and passed in, so the creator and anything holding this object share one flag object;
     * the holder only exposes it.
     */
    private final AtomicBoolean interruptFlag;
    /**
     * Null until setDetectCardDto is called, so readers need it to have been called first.
     */
    private volatile DetectCardDto detectCardDto;
    /**
     * Null until a poll stores a result; each set replaces the previous result.
     */
    private volatile DetectResult detectAnyCardInterfaceResult;
    private volatile DetectResult detectContactlessCardResult;
    /**
     * Volatile makes single reads and writes of this long atomic, but a get followed by a set is
     * not atomic as a whole.
     */
    private volatile long counter;

    public DetectCardDataHolder(AtomicBoolean interruptFlag) {
        this.interruptFlag = interruptFlag;
    }

    /**
     * Builds a new DetectCardDto on every call; the arrays are stored as given, not copied.
     */
    public void setDetectCardDto(ContactlessHelper contactlessHelper, boolean piccCardFlag, boolean iccCardFlag, boolean swipedCardFlag,
                                 byte[] cardType, byte[] serialNo, boolean pinpad, int noCardDetectionValue) {
        detectCardDto = new DetectCardDto(contactlessHelper, piccCardFlag, iccCardFlag, swipedCardFlag, cardType, serialNo, pinpad, noCardDetectionValue);
    }

    public DetectCardDto getDetectCardDto() {
        return detectCardDto;
    }

    public DetectResult getDetectAnyCardInterfaceResult() {
        return detectAnyCardInterfaceResult;
    }

    public void setDetectAnyCardInterfaceResult(DetectResult detectAnyCardInterfaceResult) {
        this.detectAnyCardInterfaceResult = detectAnyCardInterfaceResult;
    }

    public DetectResult getDetectContactlessCardResult() {
        return detectContactlessCardResult;
    }

    public void setDetectContactlessCardResult(DetectResult detectContactlessCardResult) {
        this.detectContactlessCardResult = detectContactlessCardResult;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public AtomicBoolean getInterruptFlag() {
        return interruptFlag;
    }

    /**
     * Settings for one poll: which interfaces to watch (contactless, chip, swipe), the card type
     * and serial number buffers, the PIN pad mode and noCardDetectionValue, all final.
     */
    public static class DetectCardDto {
        private final ContactlessHelper contactlessHelper;
        private final boolean piccCardFlag;
        private final boolean iccCardFlag;
        private final boolean swipedCardFlag;
        private final byte[] cardType;
        private final byte[] serialNo;
        private final boolean pinpad;
        private final int noCardDetectionValue;

        /**
         * Package-private, so code outside this package gets instances only through
         * setDetectCardDto.
         */
        DetectCardDto(ContactlessHelper contactlessHelper, boolean piccCardFlag, boolean iccCardFlag, boolean swipedCardFlag,
                      byte[] cardType, byte[] serialNo, boolean pinpad, int noCardDetectionValue) {
            this.contactlessHelper = contactlessHelper;
            this.piccCardFlag = piccCardFlag;
            this.iccCardFlag = iccCardFlag;
            this.swipedCardFlag = swipedCardFlag;
            this.cardType = cardType;
            this.serialNo = serialNo;
            this.pinpad = pinpad;
            this.noCardDetectionValue = noCardDetectionValue;
        }

        public ContactlessHelper getContactlessHelper() {
            return contactlessHelper;
        }

        public boolean isPiccCardFlag() {
            return piccCardFlag;
        }

        public boolean isIccCardFlag() {
            return iccCardFlag;
        }

        public boolean isSwipedCardFlag() {
            return swipedCardFlag;
        }

        /**
         * Returns the stored array itself, so changes made through it show in the holder.
         */
        public byte[] getCardType() {
            return cardType;
        }

        public byte[] getSerialNo() {
            return serialNo;
        }

        public boolean isPinpad() {
            return pinpad;
        }

        public int getNoCardDetectionValue() {
            return noCardDetectionValue;
        }
    }

    /**
     * The interface found (240 Mifare, 8 contactless, 4 chip, 2 stripe, or an error code), whether
     * the card was removed, the contactless UID and, for a swipe, its read code, tracks and their
     * lengths.
     */
    public static class DetectResult {
        private final int interactionType;
        private final boolean cardRemoved;
        private final byte[] uid;
        private final int magneticCode;
        private final byte[] track;
        private final byte[] trackLengths;

        /**
         * For a result with only the interface value and removal state, such as an error code: no
         * UID, magnetic code 0, no tracks.
         */
        public DetectResult(int interactionType, boolean cardRemoved) {
            this(interactionType, cardRemoved, null, 0, null, null);
        }

        /**
         * For a tap: the contactless UID is kept and there is no track data.
         */
        public DetectResult(int interactionType, boolean cardRemoved, byte[] uid) {
            this(interactionType, cardRemoved, uid, 0, null, null);
        }

        /**
         * For a swipe: the read code plus the raw track bytes and per-track lengths, which the
         * magnetic strategy hands to the stripe parser to split into tracks.
         */
        public DetectResult(int interactionType, boolean cardRemoved, int magneticCode, byte[] track, byte[] trackLengths) {
            this(interactionType, cardRemoved, null, magneticCode, track, trackLengths);
        }

        /**
         * Single assignment point; the public constructors decide which fields stay null or 0.
         */
        private DetectResult(int interactionType, boolean cardRemoved, byte[] uid, int magneticCode, byte[] track, byte[] trackLengths) {
            this.interactionType = interactionType;
            this.cardRemoved = cardRemoved;
            this.uid = uid;
            this.magneticCode = magneticCode;
            this.track = track;
            this.trackLengths = trackLengths;
        }

        public int getInteractionType() {
            return interactionType;
        }

        public boolean isCardRemoved() {
            return cardRemoved;
        }

        public byte[] getUid() {
            return uid;
        }

        public int getMagneticCode() {
            return magneticCode;
        }

        public byte[] getTrack() {
            return track;
        }

        public byte[] getTrackLengths() {
            return trackLengths;
        }
    }
}
