/*
 * Waits for a card on the reader's interfaces and reports one DetectCardDataHolder.DetectResult
 * through DetectCardCallback. detectCard first reopens the enabled contactless and magnetic
 * readers, then either polls checkIfRemove through CheckUtils until the previous card is gone, or
 * runs checkCard, an RxJava pipeline that polls every readCardInterval milliseconds for Mifare,
 * magnetic, contact and contactless cards in that order. A Mifare hit triggers a short
 * contactless-only follow-up whose result is merged with the Mifare UID. A DetectCardDataHolder
 * carries the flags, the shared type and serial buffers and each stage's result between steps, and
 * the caller's interruptReading flag can stop the pipeline at any poll.
 */
package ru.fenvavo.aisino_a90lib.transaction.reading;

import android.annotation.SuppressLint;

import com.vanstone.trans.api.MagCardApi;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import java9.util.function.Predicate;
import java9.util.function.Supplier;

import ru.fenvavo.aisino_a90lib.AisinoController;
import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.contact.ContactHelper;
import ru.fenvavo.aisino_a90lib.helper.contactless.ContactlessHelper;
import ru.fenvavo.aisino_a90lib.utils.CheckUtils;
import ru.fenvavo.aisino_common.enums.CardInteractionType;

public class DetectCardHelper {

    /**
     * Period in milliseconds for the interrupt watcher, the main detection poll and the Mifare
     * follow-up poll.
     */
    private int readCardInterval = 50;

    private MagCardApi magCardApi;
    private CheckUtils checkUtils;
    private ContactlessHelper contactlessHelper;

    public DetectCardHelper() {
        magCardApi = new MagCardApi();
        checkUtils = new CheckUtils();
        contactlessHelper = new ContactlessHelper();
    }

    public void detectCard(int readCardTimeout,
                              boolean remove,
                              CardInteractionType interaction,
                              boolean bSwipeEn,
                              boolean bInsertEn,
                              boolean bContactlessEn,
                              AtomicBoolean interruptReading,
                              boolean pinpadPresent,
                              DetectCardCallback detectCardCallback) {

        // Closing before opening makes detection start on a freshly opened contactless reader even
        // if an earlier read left it open; both return codes are only logged.
        if (bContactlessEn) {
            int apiRet = contactlessHelper.close(pinpadPresent);
            AisinoController.log("v", "AisinoLibrary: ", "PiccClose: " + apiRet);
            apiRet = contactlessHelper.open(pinpadPresent);
            AisinoController.log("v", "AisinoLibrary: ", "PiccOpen: " + apiRet);
        }
        if (bSwipeEn) {
            // The magnetic reader is closed, reopened and reset so no earlier swipe data is
            // carried into this detection.
            magCardApi.MagClose_Api();
            magCardApi.MagOpen_Api();
            magCardApi.MagReset_Api();
        }
        // contactlessHelper.detect writes card type and serial number into these buffers, and
        // every poll reuses the same two arrays.
        byte[] bCardType = new byte[2];
        byte[] pucUID = new byte[20];

        // checkIfRemove returns -1 while nothing has changed, so the loop keeps polling until it
        // sees another type or the caller sets interruptReading.
        Predicate<DetectCardDataHolder.DetectResult> checkUntilReadCardResultReceivedOrInterruptionHandled = result ->
                result.getInteractionType() != -1 || interruptReading.get();

        if (remove) {
            Supplier<DetectCardDataHolder.DetectResult> checker = () ->
                    checkIfRemove(
                            interaction,
                            bContactlessEn,
                            bCardType,
                            pucUID,
                            bSwipeEn,
                            bInsertEn,
                            -1,
                            pinpadPresent
                    );
            // In removal mode the callback runs on the calling thread once the loop helper
            // returns; the EMV_TIMEOUT result with cardRemoved false is the default handed to that
            // helper.
            detectCardCallback.onCardDetected(
                    checkUtils.loopWhileTimeoutOrLoopCondition(
                            readCardTimeout,
                            checker,
                            new DetectCardDataHolder.DetectResult(
                                    EmvCodes.EMV_TIMEOUT.getCode(),
                                    false
                            ),
                            checkUntilReadCardResultReceivedOrInterruptionHandled
                    )
            );
        } else {
            // typeResult -1 is stored in the holder's DTO along with the flags and buffers.
            checkCard(
                    bContactlessEn,
                    bCardType,
                    pucUID,
                    bSwipeEn,
                    bInsertEn,
                    -1,
                    pinpadPresent,
                    readCardTimeout,
                    detectCardCallback,
                    interruptReading
            );
        }
    }

    /**
     * Runs two subscriptions in one CompositeDisposable: a watcher on interruptReading and the
     * detection chain. Disposing the composite ends both.
     */
    @SuppressLint("CheckResult")
    private void checkCard(boolean bContactless,
                           byte[] cardType,
                           byte[] serialNo,
                           boolean bSwipe,
                           boolean bInsert,
                           int typeResult,
                           boolean pinpadPresent,
                           int timeoutDetectCard,
                           DetectCardCallback detectCardCallback,
                           AtomicBoolean interruptReading) {

        // The holder keeps interruptReading so readPicc can skip the contactless reader once the
        // caller interrupts.
        DetectCardDataHolder detectCardDataHolder = new DetectCardDataHolder(interruptReading);

        detectCardDataHolder.setDetectCardDto(
                contactlessHelper,
                bContactless,
                bInsert,
                bSwipe,
                cardType,
                serialNo,
                pinpadPresent,
                typeResult
        );

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        // When interruptReading turns true, the watcher disposes the whole composite, which also
        // cancels detection; no callback is made on this path.
        compositeDisposable.add(
                Observable.interval(
                        readCardInterval,
                        TimeUnit.MILLISECONDS
                )
                        .skipWhile(ignored -> !interruptReading.get())
                        .take(1)
                        .doOnDispose(() -> log("InterruptionHandler has been disposed"))
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(
                                ignored -> {
                                    compositeDisposable.dispose();
                                }
                        )
        );

        // Polls all interfaces until one hits, runs the Mifare follow-up when needed, then builds
        // the final result. The timeout wraps the whole chain in milliseconds, so the follow-up
        // poll also counts against timeoutDetectCard.
        compositeDisposable.add(
                Single.just(detectCardDataHolder)
                        .toObservable()
                        .flatMap(
                                ignored ->
                                        detectAnyCardInterface(detectCardDataHolder)
                        )
                        .flatMap(
                                ignored ->
                                        handleFirstDetection(detectCardDataHolder)
                        )
                        .doOnDispose(() -> log("Read card handler has been disposed"))
                        .map(
                                ignored ->
                                        retrieveFinalResults(detectCardDataHolder)
                        )
                        .subscribeOn(Schedulers.newThread())
                        .timeout(
                                timeoutDetectCard,
                                TimeUnit.MILLISECONDS
                        )
                        .subscribe(
                                response -> {
                                    log("Any card interface was detected");
                                    // Disposing first stops the interval pollers, the interrupt
                                    // watcher included, before the callback hands control on.
                                    compositeDisposable.dispose();
                                    detectCardCallback.onCardDetected(response);
                                },
                                error -> {
                                    // Any error, not only a timeout, is reported as the no-card
                                    // value with cardRemoved false.
                                    if (error instanceof TimeoutException) {
                                        log("Timeout's over, no card interface detected");
                                    } else {
                                        log(error.getMessage());
                                    }
                                    DetectCardDataHolder.DetectResult detectResult =
                                            new DetectCardDataHolder.DetectResult(detectCardDataHolder.getDetectCardDto().getNoCardDetectionValue(), false);
                                    compositeDisposable.dispose();
                                    detectCardCallback.onCardDetected(detectResult);
                                }
                        )
        );
    }

    // 240 = Mifare detected; then also poll for a contactless EMV card
    private Observable<DetectCardDataHolder> handleFirstDetection(DetectCardDataHolder detectCardDataHolder) {
        return detectCardDataHolder.getDetectAnyCardInterfaceResult().getInteractionType() == 240 ?
                detectOnlyPiccCardInterface(detectCardDataHolder) :
                Single.just(detectCardDataHolder).toObservable();
    }

    /**
     * Only a Mifare first hit needs merging; any other first result is passed on unchanged.
     */
    private DetectCardDataHolder.DetectResult retrieveFinalResults(DetectCardDataHolder detectCardDataHolder) {
        return detectCardDataHolder.getDetectAnyCardInterfaceResult().getInteractionType() == 240 ?
                mergeDetectCardResults(detectCardDataHolder) :
                detectCardDataHolder.getDetectAnyCardInterfaceResult();
    }

    private Observable<DetectCardDataHolder> detectAnyCardInterface(DetectCardDataHolder detectCardDataHolder) {
        // Observable.interval emits on RxJava's computation scheduler by default, so the reader
        // calls in map run there and not on the thread chosen by subscribeOn; the first poll comes
        // one interval after subscription. skipWhile drops polls equal to the no-card value and
        // take(1) ends the stream at the first hit.
        return Observable
                .interval(
                        readCardInterval,
                        TimeUnit.MILLISECONDS
                )
                .map(
                        ignored ->
                                checkAllInterfaces(detectCardDataHolder)
                )
                .map(
                        result -> {
                            detectCardDataHolder.setDetectAnyCardInterfaceResult(result);
                            return detectCardDataHolder;
                        }
                )
                .skipWhile(
                        dataHolder ->
                                dataHolder.getDetectAnyCardInterfaceResult().getInteractionType() == dataHolder.getDetectCardDto().getNoCardDetectionValue()
                )
                .take(1);
    }

    /**
     * Stops at the first tick that finds a contactless card (type 8) or at tick 1 whatever it
     * found. Trace: tick 0 finds nothing and is skipped; tick 1 passes even with no card, so the
     * follow-up costs at most two intervals, about 100 ms.
     */
    private Observable<DetectCardDataHolder> detectOnlyPiccCardInterface(DetectCardDataHolder detectCardDataHolder) {
        return Observable
                .interval(
                        readCardInterval,
                        TimeUnit.MILLISECONDS
                )
                .map(
                        timer -> {
                            detectCardDataHolder.setDetectContactlessCardResult(
                                    checkOnlyPicc(detectCardDataHolder)
                            );
                            // timer is the tick index, 0 and then 1, kept as the counter for the
                            // skip condition.
                            detectCardDataHolder.setCounter(timer);
                            return detectCardDataHolder;
                        }
                )
                .skipWhile(
                        dataHolder ->
                                dataHolder.getDetectContactlessCardResult().getInteractionType() != 8 &&
                                        dataHolder.getCounter() < 1
                )
                .take(1);
    }

    /**
     * One poll; the first interface in this order that reports a card wins, so a Mifare card
     * shadows the other interfaces within the same poll.
     */
    private DetectCardDataHolder.DetectResult checkAllInterfaces(DetectCardDataHolder detectCardDataHolder) {
        final byte[] track2 = new byte[4];
        final byte[] track = new byte[1024];

        final int mifareReadCode = readMifare(detectCardDataHolder.getDetectCardDto());
        if (mifareReadCode == 0) {
            log("Mifare card detected");
            // The serial buffer is copied because later detect calls, the follow-up poll included,
            // write into the same array.
            return new DetectCardDataHolder.DetectResult(
                    240,
                    false,
                    Arrays.copyOf(
                            detectCardDataHolder.getDetectCardDto().getSerialNo(),
                            detectCardDataHolder.getDetectCardDto().getSerialNo().length
                    )
            );
        }

        final int magneticCode = readMagCard(detectCardDataHolder.getDetectCardDto().isSwipedCardFlag(), track, track2);
        // Only codes 49 and 55 count as a swipe; -1 from a disabled swipe and any other code move
        // on to the contact check.
        if (magneticCode == 49 || magneticCode == 55) {
            log("MagStripe detected");
            return new DetectCardDataHolder.DetectResult(
                    2,
                    false,
                    magneticCode,
                    track,
                    track2
            );
        }

        final int contactCode = readIccCard(detectCardDataHolder.getDetectCardDto().isIccCardFlag());
        // A 0 from ContactHelper.detect counts as a card present; readIccCard gives -1 when insert
        // is disabled.
        if (contactCode == 0) {
            log("Contact card detected");
            return new DetectCardDataHolder.DetectResult(
                    4,
                    false
            );
        }

        final int piccCode = readPicc(detectCardDataHolder.getDetectCardDto(), detectCardDataHolder.getInterruptFlag());
        if (piccCode == 0) {
            log("Contactless card detected");
            return new DetectCardDataHolder.DetectResult(
                    8,
                    false
            );
        }

        // The no-card value tells detectAnyCardInterface to keep polling.
        return new DetectCardDataHolder.DetectResult(
                detectCardDataHolder.getDetectCardDto().getNoCardDetectionValue(),
                false
        );
    }

    private DetectCardDataHolder.DetectResult checkOnlyPicc(DetectCardDataHolder detectCardDataHolder) {
        final int piccCode = readPicc(detectCardDataHolder.getDetectCardDto(), detectCardDataHolder.getInterruptFlag());
        if (piccCode == 0) {
            log("Just contactless card detected");
            return new DetectCardDataHolder.DetectResult(8, false);
        }
        log("Just contactless card wasn't detected");
        return new DetectCardDataHolder.DetectResult(detectCardDataHolder.getDetectCardDto().getNoCardDetectionValue(), false);
    }

    private DetectCardDataHolder.DetectResult mergeDetectCardResults(DetectCardDataHolder detectCardDataHolder) {
        // Example: the first poll gives 240 with a UID and the follow-up gives 8, so the result is
        // type 8 carrying the Mifare UID; if the follow-up found nothing, the Mifare result is
        // returned unchanged. checkOnlyPicc only ever yields 8 or the no-card value.
        if (detectCardDataHolder.getDetectAnyCardInterfaceResult().getInteractionType() == 240 &&
                detectCardDataHolder.getDetectContactlessCardResult().getInteractionType() != detectCardDataHolder.getDetectCardDto().getNoCardDetectionValue()) {
            return new DetectCardDataHolder.DetectResult(
                    detectCardDataHolder.getDetectContactlessCardResult().getInteractionType(),
                    false,
                    detectCardDataHolder.getDetectAnyCardInterfaceResult().getUid()
            );
        }
        return detectCardDataHolder.getDetectAnyCardInterfaceResult();
    }

    /**
     * Polls only the interface of the previous interaction and returns cardRemoved true when that
     * interface no longer reports the card; how a disabled interface counts differs per case.
     */
    private DetectCardDataHolder.DetectResult checkIfRemove(CardInteractionType interaction,
                                                                          boolean bContactlessEn,
                                                                          byte[] cardType,
                                                                          byte[] pucUID,
                                                                          boolean bSwipeEn,
                                                                          boolean bInsertEn,
                                                                          int typeResult,
                                                                          boolean pinpadPresent) {

        final byte[] track2 = new byte[4];
        final byte[] track = new byte[1024];

        // A null interaction returns type 0, which differs from -1 and so ends the removal loop at
        // once with cardRemoved false.
        if (interaction == null) {
            return new DetectCardDataHolder.DetectResult(0, false);
        }

        switch (interaction) {
            case MAGNETIC_STRIPE: {
                final int magneticCode = readMagCard(bSwipeEn, track, track2);
                // A read result of 0 counts as the stripe gone; with swipe disabled readMagCard
                // returns -1, so this case then never reports removal.
                if (magneticCode == 0) {
                    return new DetectCardDataHolder.DetectResult(
                            2,
                            true,
                            magneticCode,
                            track,
                            track2
                    );
                }
                break;
            }

            case EMV: {
                // Any non-zero detect result, including -1 when insert is disabled, counts as
                // removed.
                if ((readIccCard(bInsertEn)) != 0) {
                    return new DetectCardDataHolder.DetectResult(
                            4,
                            true
                    );
                }
                break;
            }

            case CONTACTLESS_EMV:
            case CONTACTLESS_TRACK: {
                // As with contact, any non-zero code, including -1 when contactless is disabled,
                // counts as removed; this overload does not look at interruptReading.
                if (readPicc(
                        contactlessHelper,
                        bContactlessEn,
                        cardType,
                        pucUID,
                        pinpadPresent
                ) != 0) {
                    return new DetectCardDataHolder.DetectResult(
                            8,
                            true
                    );
                }
                break;
            }

            default:
                break;
        }

        // Returns the caller's typeResult, -1 from detectCard, which keeps the removal loop
        // polling.
        return new DetectCardDataHolder.DetectResult(typeResult, false);
    }

    private int readMagCard(boolean swipeEnable, byte[] track1, byte[] track2) {
        if (swipeEnable) {
            return magCardApi.MagRead_Api(track1, track2);
        }

        return -1;
    }

    private int readPicc(ContactlessHelper contactlessHelper, boolean contactlessEnable, byte[] pucType, byte[] pucUID, boolean pinpadPresent) {
        if (contactlessEnable) {
            return contactlessHelper.detect(0, pucType, pucUID, pinpadPresent);
        }

        return -1;
    }

    /**
     * Reads the enable flag and buffers from the DTO and uses detection mode 0, the same mode as
     * the other overload.
     */
    private int readPicc(DetectCardDataHolder.DetectCardDto detectCardDto, AtomicBoolean interruptReading) {
        // An interrupted read skips the reader entirely and reports -1.
        if (interruptReading.get()) return -1;
        if (detectCardDto.isPiccCardFlag()) {
            return contactlessHelper.detect(
                    0,
                    detectCardDto.getCardType(),
                    detectCardDto.getSerialNo(),
                    detectCardDto.isPinpad()
            );
        }
        return -1;
    }

    /**
     * Uses the same DTO fields as readPicc but detection mode 109, and does not check
     * interruptReading.
     */
    private int readMifare(DetectCardDataHolder.DetectCardDto detectCardDto) {
        if (detectCardDto.isPiccCardFlag()) {
            return contactlessHelper.detect(
                    109,
                    detectCardDto.getCardType(),
                    detectCardDto.getSerialNo(),
                    detectCardDto.isPinpad()
            );
        }

        return -1;
    }

    private int readIccCard(boolean insertEnable) {
        if (insertEnable) {
            // A new ContactHelper is built on every poll.
            ContactHelper contactHelper = new ContactHelper();
            return contactHelper.detect();
        }
        return -1;
    }

    private void log(String message) {
        AisinoController.log("d", "AisinoLibrary: ", message);
    }

}
