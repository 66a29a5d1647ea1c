/*
 * Connects a card reader through the reader library and answers two kinds of caller handler: one
 * that wants the reader's identity, and one that wants a reader for the next transaction. Every
 * request goes through connect, which installs a Connection listener and then activates the reader
 * of the given type with the terminal configuration. The shared Connection base stores the
 * connected reader in the cardReader field, clears it on disconnect, and records the reader's type
 * and serial number in several singleton holders; each request's subclass adds its own handler
 * calls. selectCardReader continues a connection that ended in a device list.
 */
package ru.fenvavo.mpos.service.hardware.cardreader;

import android.content.Context;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.TerminalConfiguration;
import ru.fenvavo.mpos.service.data.CurrentReaderHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.hardware.CardReaderTypeConverter;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.converter.TerminalConfigConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ManagerStateReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConnectionReaderConv;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;

/**
 * The card reader the caller works with: connected on request, asked for its information, and
 * kept for the transaction that follows. Its connection events go to the handler of the request
 * that connected it.
 */
public class CardReaderModule {

    /**
     * The library's state manager; its getCardReader is what both information queries run on, not
     * the reader object passed to onConnected.
     */
    private final ManagerStateReader managerStateReader;
    /**
     * A wrapper over the same manager; setting the listener, activating and selecting a device all
     * go through it.
     */
    private final ManagerStateReaderConv managerStateReaderConv;
    private final TerminalConfiguration terminalConfiguration;
    /**
     * Set by Connection.onConnected and cleared by onDisconnected, so it follows the connection
     * state and is null before any connection.
     */
    private CardReaderConv cardReader;

    public CardReaderModule(Context context, TerminalConfiguration terminalConfiguration) {
        managerStateReader = new ManagerStateReader(context);
        managerStateReaderConv = new ManagerStateReaderConv(managerStateReader);
        this.terminalConfiguration = terminalConfiguration;
    }

    /**
     * A reader with several devices found first offers their list; once one is chosen
     * (selectCardReader) or the reader is there at once, it reports its information.
     */
    public void getCardReaderInformation(GetCardReaderInformationHandler handler, CardReaderType cardReaderType) {
        // The handler hears one of three outcomes: a connection error, a device list, or the
        // reader's information after connecting.
        connect(cardReaderType, new Connection(cardReaderType) {
            @Override
            public void onConnected(CardReaderConv connectedReader) {
                // The base call stores the reader and starts the holder recording; the query below
                // is a second, separate information request whose answer goes to the handler.
                super.onConnected(connectedReader);
                managerStateReader.getCardReader().getCardReaderInformation(new ReaderInfoStatusTransactionHandler() {
                    @Override
                    public void unsupportedMethod() {
                        handler.handle(error("UnsupportedMethod"));
                    }

                    @Override
                    public void success(ReaderInfo readerInfo) {
                        handler.handle(new GetCardReaderInformationResult(ResultType.SUCCESSFUL, null, null, readerInfo.getSerialNumber(),
                                readerInfo.getKeySerialNumber(), readerInfo.getFirmwareVersion()));
                    }
                });
            }

            @Override
            public void onConnectedError(CardReaderConv failedReader) {
                // Reuses the transaction result's UNABLE_TO_CONNECT text, so both request kinds
                // report a failed connection with the same description.
                handler.handle(error(GetCardReaderForTransactionResult.UNABLE_TO_CONNECT));
            }

            @Override
            public void onDeviceList(List<String> devices) {
                // A device list counts as success with only the list set; serial number, key
                // serial number and firmware stay null until a device is chosen and connected.
                handler.handle(new GetCardReaderInformationResult(ResultType.SUCCESSFUL, null, devices, null, null, null));
            }
        });
    }

    /**
     * Connects the reader the next transaction runs on. The handler hears the connection, a
     * reader out of reach ("unable to connect") and, later, its loss ("disconnected").
     */
    public void getCardReaderForTransaction(GetCardReaderForTransactionHandler handler, CardReaderType cardReaderType) {
        connect(cardReaderType, new Connection(cardReaderType) {
            @Override
            public void onConnected(CardReaderConv connectedReader) {
                super.onConnected(connectedReader);
                handler.handle(new GetCardReaderForTransactionResult(ResultType.SUCCESSFUL, null));
            }

            @Override
            public void onDisconnected(CardReaderConv lostReader) {
                // The base clears cardReader before the handler hears of the loss, so a handler
                // that calls getCardReader here gets null.
                super.onDisconnected(lostReader);
                handler.handle(new GetCardReaderForTransactionResult(ResultType.WITH_ERROR, GetCardReaderForTransactionResult.DISCONNECTED));
            }

            @Override
            public void onConnectedError(CardReaderConv failedReader) {
                handler.handle(new GetCardReaderForTransactionResult(ResultType.WITH_ERROR, GetCardReaderForTransactionResult.UNABLE_TO_CONNECT));
            }

            @Override
            public void onDeviceList(List<String> devices) {
                // This request offers no choice of device, so a device list is reported as the
                // same unable-to-connect failure, with null for the reader.
                onConnectedError(null);
            }
        });
    }

    /**
     * Connects the device chosen from those a reader found.
     */
    public void selectCardReader(String device) {
        managerStateReaderConv.selectReaderFromList(device);
    }

    /**
     * The connected reader, or null.
     */
    public CardReaderConv getCardReader() {
        return cardReader;
    }

    private void connect(CardReaderType cardReaderType, Connection connection) {
        // The listener is installed before activation so that events raised while activating reach
        // this request's Connection.
        managerStateReaderConv.setConnectionReader(connection);
        // Type and configuration are both converted for the library; a null or UNKNOWN type
        // becomes null.
        managerStateReaderConv.activateReader(new CardReaderTypeConverter().convert(cardReaderType),
                new TerminalConfigConverter().convert(terminalConfiguration));
    }

    /**
     * An error result carries only its description; the device list and reader fields are null.
     */
    private static GetCardReaderInformationResult error(String description) {
        return new GetCardReaderInformationResult(ResultType.WITH_ERROR, description, null, null, null, null);
    }

    /**
     * Keeps the connected reader and records its kind and the serial number it reports, with
     * which the holders of its state are kept; each request adds what its handler hears.
     */
    private abstract class Connection implements ConnectionReaderConv {
        /**
         * The type requested for this connection; its code, not anything the reader reports, is
         * what record stores.
         */
        private final CardReaderType cardReaderType;

        Connection(CardReaderType cardReaderType) {
            this.cardReaderType = cardReaderType;
        }

        @Override
        public void onConnected(CardReaderConv connectedReader) {
            cardReader = connectedReader;
            // Runs on every connection, whichever request made it, so the holders learn the reader
            // even when the caller asked only for a transaction reader.
            managerStateReader.getCardReader().getCardReaderInformation(new ReaderInfoStatusTransactionHandler() {
                @Override
                public void unsupportedMethod() {
                    // A reader without the information method still records its type, with null
                    // serial number and firmware; for example, the reader ID in
                    // CurrentReaderHolder becomes null.
                    record(null, null);
                }

                @Override
                public void success(ReaderInfo readerInfo) {
                    record(readerInfo.getSerialNumber(), readerInfo.getFirmwareVersion());
                }
            });
        }

        private void record(String serialNumber, String firmwareVersion) {
            // The same type code and serial number go to each holder call below, keeping the
            // holders in step.
            String type = cardReaderType.getCode();
            CurrentReaderHolder.getInstance().setCardReaderType(type);
            CurrentReaderHolder.getInstance().setReaderId(serialNumber);
            ConfigurationHolder.getInstance().setReaderInformation(type, serialNumber, firmwareVersion);
            PublicKeyHolder.getInstance().setInformationReader(type, serialNumber);
            LastTransactionHolder.getInstance().setInformationReader(type, serialNumber);
        }

        @Override
        public void onDisconnected(CardReaderConv lostReader) {
            // Only the field is cleared; the holders keep the last reader's type and serial
            // number.
            cardReader = null;
        }
    }
}
