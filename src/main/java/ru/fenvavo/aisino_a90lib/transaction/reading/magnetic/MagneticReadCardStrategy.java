/*
 * Finishes a swipe from the track bytes captured at detection. Track 2 is parsed from them, and an
 * empty track fails with EMV_CARD_READ_ERROR. If the service code starts with 2 or 6 the card has
 * a chip, and the swipe is refused with EMV_USE_CHIP until the shared FallbackHelper forbids the
 * chip. When a data-encryption key is given, the ASCII track 2 is zero-padded to a multiple of 8
 * bytes and encrypted on the device; a failed encryption reports the encoder's error. Success
 * carries the PAN, the clear track 2, the expiry, an empty tag map, no UID, the encrypted track as
 * hex or null, and the KSN.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading.magnetic;

import java.util.Arrays;
import java.util.Collections;

import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.encryption.AbstractResultWithError;
import ru.fenvavo.aisino_a90lib.helper.encryption.DeviceEncoderFactory;
import ru.fenvavo.aisino_a90lib.helper.encryption.ErrorWithCodeAndMessage;
import ru.fenvavo.aisino_a90lib.helper.magnetic.MagneticStripeParser;
import ru.fenvavo.aisino_a90lib.transaction.FallbackHelper;
import ru.fenvavo.aisino_a90lib.transaction.reading.AbstractReadCardStrategy;
import ru.fenvavo.aisino_a90lib.transaction.reading.DetectCardDataHolder;
import ru.fenvavo.aisino_a90lib.transaction.reading.GetCardCallback;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.ReadCardCommandResultData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.ReadCardStatus;

/**
 * Reads track 2 of a swipe. A chip card (service code 2xx or 6xx) must use its chip until the
 * chip is forbidden; track 2 is encrypted with the data key when one is given.
 */
public class MagneticReadCardStrategy extends AbstractReadCardStrategy {
    private final FallbackHelper fallbackHelper;
    private final DetectCardDataHolder.DetectResult detectResult;
    private final DataForWorkingKeyEncryption dataForWorkingKeyEncryption;

    public MagneticReadCardStrategy(GetCardCallback callback, ApiProvider apiProvider, HelperProvider helperProvider, ReadCardStatus readCardStatus,
                                    boolean pinpad, byte[] ksn, FallbackHelper fallbackHelper, DetectCardDataHolder.DetectResult detectResult,
                                    DataForWorkingKeyEncryption dataForWorkingKeyEncryption) {
        super(callback, apiProvider, helperProvider, readCardStatus, pinpad, ksn);
        this.fallbackHelper = fallbackHelper;
        this.detectResult = detectResult;
        this.dataForWorkingKeyEncryption = dataForWorkingKeyEncryption;
    }

    @Override
    public void start() {
        MagneticStripeParser parser = helperProvider.getMagneticStripeParser();
        // Index 1 of the parsed tracks is taken as track 2; the check below treats an empty string
        // as no track.
        String track2 = parser.parseTracks(detectResult.getTrack(), detectResult.getTrackLengths())[1];
        if (track2.isEmpty()) {
            fail(EmvCodes.EMV_CARD_READ_ERROR.getCode(), "MagneticReadError", CardInteractionType.MAGNETIC_STRIPE);
            return;
        }
        // The first digit of the service code: 2 or 6 marks a chip card, e.g. service code 201
        // gives '2'.
        char chip = parser.getServiceCode(track2).charAt(0);
        // A chip card swiped while its chip is still allowed is refused; once three chip failures
        // are counted, isChipForbidden is true and the swipe goes on as fallback.
        if ((chip == '2' || chip == '6') && !fallbackHelper.isChipForbidden()) {
            fail(EmvCodes.EMV_USE_CHIP.getCode(), "UseChip", CardInteractionType.MAGNETIC_STRIPE);
            return;
        }
        String encryptedTrack2 = null;
        // Encryption runs only when both the working-key data and its data-encryption part are
        // present; otherwise encryptedTrack2 stays null and only the clear track is reported.
        if (dataForWorkingKeyEncryption != null && dataForWorkingKeyEncryption.getDataEncryption() != null) {
            // The corrector pads with zero bytes up to the next multiple of 8: a 37-byte track
            // becomes (37 + 7) / 8 * 8 = 40 bytes, and a 40-byte one stays at 40.
            AbstractResultWithError<byte[], ErrorWithCodeAndMessage> encrypted = new DeviceEncoderFactory(null, apiProvider.getDeviceProxy())
                    .createEncoder(bytes -> Arrays.copyOf(bytes, (bytes.length + 7) / 8 * 8), dataForWorkingKeyEncryption.getDataEncryption())
                    .encode(ByteUtils.stringToBytes(track2));
            // A null result means the encoder failed; its error's code and message are reported
            // instead.
            if (encrypted.getResult() == null) {
                fail(encrypted.getError().getCode(), encrypted.getError().getMessage(), CardInteractionType.MAGNETIC_STRIPE);
                return;
            }
            // Upper-case hex of the ciphertext, e.g. 40 bytes give 80 characters.
            encryptedTrack2 = ByteUtils.bytesToHexString(encrypted.getResult());
        }
        // The clear track 2 is reported alongside the encrypted form; a swipe has no EMV tags and
        // no UID.
        success(new ReadCardCommandResultData(CardInteractionType.MAGNETIC_STRIPE, parser.getPan(track2), track2, parser.getExpiryDate(track2),
                Collections.<String, String>emptyMap(), null, encryptedTrack2, ksn == null ? null : ByteUtils.bytesToHexString(ksn)));
    }
}
