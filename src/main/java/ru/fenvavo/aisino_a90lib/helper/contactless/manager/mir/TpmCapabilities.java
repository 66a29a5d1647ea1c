/*
 * Holds a set of 16 terminal capability flags and their hex encoding. The nested Builder starts
 * from fixed defaults and lets callers change eight named flags. build() then hands it to the
 * private constructor, which copies every flag, lays 16 values out in a boolean array and converts
 * it once with ByteUtils.booleanToHex. Nothing changes after construction, so getHexString returns
 * the value computed then.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.mir;

import ru.fenvavo.aisino_a90lib.utils.ByteUtils;

public class TpmCapabilities {

    private final boolean onlinePinAllowed;
    private final boolean signatureAllowed;
    private final boolean cdCvmAllowed;
    /**
     * fifthBitFirstByte and the seven bit-position flags declared after unableToGoOnline have no
     * getter and no Builder setter, so they always hold the Builder default false and matter only
     * through hexString.
     */
    private final boolean fifthBitFirstByte;
    private final boolean contactMode;
    private final boolean offlineOnly;
    private final boolean delayedAuthorization;
    private final boolean atm;
    private final boolean unableToGoOnline;
    private final boolean seventhBitSecondByte;
    private final boolean sixthBitSecondByte;
    private final boolean fifthBitSecondByte;
    private final boolean fourthBitSecondByte;
    private final boolean thirdBitSecondByte;
    private final boolean secondBitSecondByte;
    private final boolean fisrtBitSecondByte;
    /**
     * Computed once in the constructor from the boolean array; nothing recomputes it later.
     */
    private final String hexString;

    private TpmCapabilities(Builder builder) {
        onlinePinAllowed = builder.onlinePinAllowed;
        signatureAllowed = builder.signatureAllowed;
        cdCvmAllowed = builder.cdCvmAllowed;
        fifthBitFirstByte = builder.fifthBitFirstByte;
        contactMode = builder.contactMode;
        offlineOnly = builder.offlineOnly;
        delayedAuthorization = builder.delayedAuthorization;
        atm = builder.atm;
        unableToGoOnline = builder.unableToGoOnline;
        seventhBitSecondByte = builder.seventhBitSecondByte;
        sixthBitSecondByte = builder.sixthBitSecondByte;
        fifthBitSecondByte = builder.fifthBitSecondByte;
        fourthBitSecondByte = builder.fourthBitSecondByte;
        thirdBitSecondByte = builder.thirdBitSecondByte;
        secondBitSecondByte = builder.secondBitSecondByte;
        fisrtBitSecondByte = builder.fisrtBitSecondByte;
        // With the Builder defaults the array reads false, true, true, false, true, false, true,
        // false, followed by eight false values; the index each flag takes decides where it lands
        // in the encoded output.
        boolean[] booleanArray = new boolean[16];
        booleanArray[0] = onlinePinAllowed;
        booleanArray[1] = signatureAllowed;
        booleanArray[2] = cdCvmAllowed;
        booleanArray[3] = fifthBitFirstByte;
        booleanArray[4] = contactMode;
        booleanArray[5] = offlineOnly;
        booleanArray[6] = delayedAuthorization;
        booleanArray[7] = atm;
        booleanArray[8] = unableToGoOnline;
        booleanArray[9] = seventhBitSecondByte;
        booleanArray[10] = sixthBitSecondByte;
        booleanArray[11] = fifthBitSecondByte;
        booleanArray[12] = fourthBitSecondByte;
        booleanArray[13] = thirdBitSecondByte;
        booleanArray[14] = secondBitSecondByte;
        booleanArray[15] = fifthBitFirstByte;
        // The hex string comes from the array alone, so moving a flag to another index changes the
        // encoded capabilities even though the getters return the same values.
        hexString = ByteUtils.booleanToHex(booleanArray);
    }

    public boolean isOnlinePinAllowed() {
        return onlinePinAllowed;
    }

    public boolean isSignatureAllowed() {
        return signatureAllowed;
    }

    public boolean isCdCvmAllowed() {
        return cdCvmAllowed;
    }

    public boolean isContactMode() {
        return contactMode;
    }

    public boolean isOfflineOnly() {
        return offlineOnly;
    }

    public boolean isDelayedAuthorization() {
        return delayedAuthorization;
    }

    public boolean isAtm() {
        return atm;
    }

    public boolean isUnableToGoOnline() {
        return unableToGoOnline;
    }

    public String getHexString() {
        return hexString;
    }

    /**
     * Fluent builder: each setter stores its value and returns this, so calls can be chained
     * before build(); flags that are never set keep the defaults below.
     */
    public static class Builder {

        /**
         * Defaults: signature, cdCvm, contact mode and delayed authorization enabled; online PIN,
         * offline-only, ATM, unable-to-go-online and all bit-position flags disabled.
         */
        private boolean onlinePinAllowed = false;
        private boolean signatureAllowed = true;
        private boolean cdCvmAllowed = true;
        private boolean fifthBitFirstByte = false;
        private boolean contactMode = true;
        private boolean offlineOnly = false;
        private boolean delayedAuthorization = true;
        private boolean atm = false;
        private boolean unableToGoOnline = false;
        private boolean seventhBitSecondByte = false;
        private boolean sixthBitSecondByte = false;
        private boolean fifthBitSecondByte = false;
        private boolean fourthBitSecondByte = false;
        private boolean thirdBitSecondByte = false;
        private boolean secondBitSecondByte = false;
        private boolean fisrtBitSecondByte = false;

        public Builder onlinePinAllowed(boolean onlinePinAllowed) {
            this.onlinePinAllowed = onlinePinAllowed;
            return this;
        }

        public Builder signatureAllowed(boolean signatureAllowed) {
            this.signatureAllowed = signatureAllowed;
            return this;
        }

        public Builder cdCvmAllowed(boolean cdCvmAllowed) {
            this.cdCvmAllowed = cdCvmAllowed;
            return this;
        }

        public Builder contactMode(boolean contactMode) {
            this.contactMode = contactMode;
            return this;
        }

        public Builder offlineOnly(boolean offlineOnly) {
            this.offlineOnly = offlineOnly;
            return this;
        }

        public Builder delayedAuthorization(boolean delayedAuthorization) {
            this.delayedAuthorization = delayedAuthorization;
            return this;
        }

        public Builder atm(boolean atm) {
            this.atm = atm;
            return this;
        }

        public Builder unableToGoOnline(boolean unableToGoOnline) {
            this.unableToGoOnline = unableToGoOnline;
            return this;
        }

        /**
         * Each call builds a new, independent object from the builder's current values, so the
         * builder can be reused or changed afterwards without affecting instances already built.
         */
        public TpmCapabilities build() {
            return new TpmCapabilities(this);
        }
    }
}
