/*
 * Gives the card reader visual and audio feedback for each reading stage by lighting reader LEDs
 * and playing a sound from the app assets, with a built-in beep as fallback when the sound can't
 * be loaded. Every public method hands its work to a new thread, so calls return at once and may
 * overlap. All of them share one SoundPool and the id of the last loaded sample.
 */
package ru.fenvavo.aisino_a90lib.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java9.util.function.Supplier;
import java9.util.stream.Stream;

import ru.fenvavo.aisino_a90lib.transaction.ReaderDisplayHelper;
import ru.fenvavo.aisino_a90lib.utils.BeepUtils;

public class DeviceSignalHelper {
    /**
     * At most one stream plays at a time in the pool built with this value.
     */
    private final int MAX_STREAMS = 1;

    private final String SoundsFolder = "sounds";
    private final String ReadCardSoundFile = "card_read";
    private final String ErrorSoundFile = "error";
    private final String CardPromptSoundFile = "card_prompt";
    /**
     * Appended to a base name as a regex: a dot and one to three lowercase letters or digits, so
     * card_read.ogg matches but error.wave or error.OGG do not.
     */
    private final String soundExtensionPattern = "\\.[a-z0-9]{1,3}";

    private SoundPool soundPool;
    private int loadedSampleId;

    private final ReaderDisplayHelper readerDisplayHelper;

    private final Supplier<Context> contextSupplier;

    public DeviceSignalHelper(Supplier<Context> contextSupplier, ReaderDisplayHelper readerDisplayHelper) {
        this.readerDisplayHelper = readerDisplayHelper;
        this.contextSupplier = contextSupplier;
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(MAX_STREAMS).build();
    }

    private void runOnNewThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void readyToReadCard() {
        runOnNewThread(() -> {
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_BLUE);
            playMusic(CardPromptSoundFile);
        });
    }

    public void processing() {
        runOnNewThread(() -> {
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_BLUE);
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_GREEN);
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_ORANGE);
            readerDisplayHelper.clearLed();
        });
    }

    public void successCardReading() {
        runOnNewThread(() -> {
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_ALL);
            // playMusic returns true once loading has been requested, so the beep is used only
            // when the asset can't be found or opened, not when playback itself fails.
            if (!playMusic(ReadCardSoundFile)) {
                BeepUtils.successfulSound();
            }
            readerDisplayHelper.clearLed();
        });
    }

    public void error() {
        runOnNewThread(() -> {
            readerDisplayHelper.lightOn(ReaderDisplayHelper.LED_RED);
            if (!playMusic(ErrorSoundFile)) {
                BeepUtils.errorSound();
            }
            readerDisplayHelper.clearLed();
        });
    }

    private boolean playMusic(String fileName) {
        // The listener is replaced on every call. Playback starts only after loading finishes, not
        // when this method returns. The sample loaded before is unloaded then, so the pool holds one.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            soundPool.unload(loadedSampleId);
            loadedSampleId = sampleId;
            soundPool.play(sampleId, 3.0f, 3.0f, 0, 0, 1f);
        });
        // A null path, meaning no matching asset, is passed on to openFd; any exception from
        // opening or loading is caught and reported as false.
        String path = findFileNameInAssets(contextSupplier.get(), SoundsFolder, fileName);
        try (AssetFileDescriptor fileDescriptor = contextSupplier.get().getAssets().openFd(path)) {
            soundPool.load(fileDescriptor, 1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private String findFileNameInAssets(Context context, String dir, String fileName) {
        String resultFileName = null;
        try {
            // Lists the folder and keeps the first entry whose whole name matches; if none matches
            // or the listing throws, null is returned instead of a folder-prefixed path such as
            // sounds/error.mp3.
            resultFileName = Stream.of(context.getAssets().list(dir))
                    .filter(assetFile -> isSoundFileFor(fileName, assetFile))
                    .findFirst()
                    .orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(resultFileName != null) {
            resultFileName = String.format("%s/%s", dir, resultFileName);
        }
        return resultFileName;
    }

    private boolean isSoundFileFor(String name, String assetFile) {
        // The name is not quoted, so it is read as regex; the base names used here contain only
        // letters and underscores.
        String pattern = name + soundExtensionPattern;
        return assetFile.matches(pattern);
    }
}
