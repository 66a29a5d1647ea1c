package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

/**
 * Builds the reader of a type.
 */
public class SelectCardReaderManager {
    private final ReaderType readerType;

    public SelectCardReaderManager(ReaderType readerType) {
        this.readerType = readerType;
    }

    /**
     * Null for a type this build has no reader for; ManagerStateReader reports that as a reader
     * error.
     */
    public CardReader create(Context context, CardReaderConnectionHandler connectionHandler, TerminalConfig terminalConfig) {
        return null;
    }
}
