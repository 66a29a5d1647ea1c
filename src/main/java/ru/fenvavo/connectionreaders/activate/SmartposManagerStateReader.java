package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

/**
 * The reader manager the smartpos operations use for the terminal's built-in reader.
 */
public class SmartposManagerStateReader extends ManagerStateReader {

    public SmartposManagerStateReader(Context context) {
        super(context);
    }
}
