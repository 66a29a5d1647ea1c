/*
 * Wraps a ManagerStateReader so service code works with CardReaderConv instead of the library's
 * CardReader. Activation and list selection pass straight through, and setConnectionReader
 * installs an adapter that converts the reader in each callback before forwarding it to the given
 * handler.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConnectionReaderConv;

/**
 * The service's side of a ManagerStateReader: its readers reach the handler as CardReaderConv.
 */
public class ManagerStateReaderConv {

    private final ManagerStateReader managerStateReader;

    public ManagerStateReaderConv(ManagerStateReader managerStateReader) {
        this.managerStateReader = managerStateReader;
    }

    public void setConnectionReader(ConnectionReaderConv connectionReader) {
        // Each call wraps the given handler in a fresh adapter that calls it directly, so the
        // handler must be non-null before any callback fires or that callback throws
        // NullPointerException.
        managerStateReader.setConnectionReader(new ConnectionReader() {
            @Override
            public void onConnected(CardReader cardReader) {
                connectionReader.onConnected(convert(cardReader));
            }

            @Override
            public void onDisconnected(CardReader cardReader) {
                connectionReader.onDisconnected(convert(cardReader));
            }

            @Override
            public void onConnectedError(CardReader cardReader) {
                connectionReader.onConnectedError(convert(cardReader));
            }

            @Override
            public void onDeviceList(List<String> devices) {
                // The device name list needs no conversion and is forwarded unchanged.
                connectionReader.onDeviceList(devices);
            }
        });
    }

    public void activateReader(ReaderType readerType, TerminalConfig terminalConfig) {
        managerStateReader.activateReader(readerType, terminalConfig);
    }

    public void selectReaderFromList(String nameReader) {
        managerStateReader.selectReaderFromList(nameReader);
    }

    /**
     * A null reader maps to null rather than to a wrapper, so handlers can receive null. Otherwise
     * each callback gets a new CardReaderConv around the same CardReader.
     */
    private static CardReaderConv convert(CardReader cardReader) {
        return cardReader != null ? new CardReaderConv(cardReader) : null;
    }
}
