package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.readers.aisino.CardReaderAisino;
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
     * Only the A90's built-in reader is here: null for any other type, which ManagerStateReader
     * reports as a reader error.
     */
    public CardReader create(Context context, CardReaderConnectionHandler connectionHandler, TerminalConfig terminalConfig) {
        if (readerType == ReaderType.AISINO_A90) {
            return new CardReaderAisino(context, connectionHandler, terminalConfig);
        }
        return null;
    }
}
