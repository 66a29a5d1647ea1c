package ru.fenvavo.mpos.service.hardware.firmware;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Reads a file shipped in the app's raw resources by its resource name.
 */
public class RawContentLoader {
    private final Context context;

    public RawContentLoader(Context context) {
        this.context = context;
    }

    /**
     * The file's bytes; null when there is no such resource or it cannot be read.
     */
    public byte[] loadContent(String fileName) {
        int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream input = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = input.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }
            return content.toByteArray();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }
}
