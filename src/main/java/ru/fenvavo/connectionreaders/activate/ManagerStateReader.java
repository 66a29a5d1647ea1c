/*
 * Manages one card reader's lifecycle for a listener and receives the reader's own connection
 * callbacks. activateReader builds a reader through SelectCardReaderManager and connects it. If a
 * connected reader already exists, activateReader first disconnects it and builds the replacement
 * in onReaderDisconnected, guided by startNewReaderAfterDisconnect. Callbacks forward to
 * connectionReader, so it must be set before any callback arrives. While a reader is connected, a
 * Bluetooth receiver calls stopReader on an ACL disconnect.
 */
package ru.fenvavo.connectionreaders.activate;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.TerminalConfig;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

import timber.log.Timber;

public class ManagerStateReader implements CardReaderConnectionHandler {

    private Context context;

    private ReaderType readerType;

    private TerminalConfig terminalConfig;

    private ConnectionReader connectionReader;

    /**
     * Registered only while a reader is connected. Its filter in registerReceiver holds only
     * ACTION_ACL_DISCONNECTED.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Timber.d("Device " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName()
                    + ", received " + action + " event.");
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
                    || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                stopReader();
            }
        }
    };
    private CardReader cardReader = null;
    /**
     * Set true only in onReaderConnected. Cleared by the disconnect and error callbacks.
     */
    private boolean connectedDevice = false;
    /**
     * Set true only by restartConnection. It decides whether onReaderDisconnected rebuilds the
     * reader or ends the session.
     */
    private boolean startNewReaderAfterDisconnect = false;

    public ManagerStateReader(Context context) {
        this.context = context;
    }

    public ManagerStateReader(Context context, ConnectionReader connectionReader) {
        this(context);
        setConnectionReader(connectionReader);

    }

    /**
     * задаем обработчик интерфейса для обратки событий обновления
     * сканнирования считывателей
     *
     * @param connectionReader
     */
    public void setConnectionReader(ConnectionReader connectionReader) {
        Timber.d("setConnectionReader");
        this.connectionReader = connectionReader;
    }


    /**
     * Активируем и выбираем считыватель
     *
     * @param cardReader считыватель для работы
     * @param address    выбираемый считыватель
     */
    public CardReader activateReader(CardReader cardReader, String address) {
        // Stores the given reader but does not connect it. An address is selected only when the
        // reader is not yet connected.
        Timber.d("activateReader");
        this.cardReader = cardReader;
        if (!cardReader.isConnected()) {
            cardReader.selectedReader(address);
        }
        return cardReader;
    }

    /**
     * Конфигурация и активация CardReader
     */
    public CardReader activateReader(ReaderType readerType, TerminalConfig terminalConfig) {
        Timber.d("activateReader");
        this.readerType = readerType;
        this.terminalConfig = terminalConfig;
        // Restarts only when an existing reader has reported a connection. A reader that exists
        // but is not connected is replaced by a fresh build.
        if (cardReader != null && connectedDevice) {
            restartConnection();
        } else {
            makeConnection();
        }
        // On the restart path, the replacement is created in onReaderDisconnected. The returned
        // reference is whatever cardReader holds once disconnect() returns.
        return cardReader;
    }

    private void makeConnection() {
        Timber.d("makeConnection");
        // Cleared so that a later disconnect of this new reader ends the session instead of
        // rebuilding.
        startNewReaderAfterDisconnect = false;
        initAndConnect(this.readerType);
    }

    private void restartConnection() {
        Timber.d("restartConnection - started");
        // Set before disconnect so that the resulting onReaderDisconnected sees it and rebuilds
        // the reader.
        startNewReaderAfterDisconnect = true;
        cardReader.disconnect();
        Timber.d("restartConnection - ended");
    }

    private void connectReaderOrError() {
        Timber.d("connectReaderOrError");
        if (cardReader != null) {
            cardReader.connect();
        } else {
            // Reached when creation produced no reader. The listener then gets onConnectedError
            // with a null reader.
            onReaderError();
        }
    }

    public void selectReaderFromList(String nameReader) {
        Timber.d("selectReaderFromList");
        // No null check, so a reader must already exist.
        cardReader.selectedReader(nameReader);
    }

    public void stopReader() {
        Timber.d("stopReader");
        // Clearing the flag makes this disconnect final: onReaderDisconnected nulls the reader and
        // notifies the listener.
        startNewReaderAfterDisconnect = false;
        if (cardReader != null) {
            cardReader.disconnect();
        }
    }

    public boolean getConnectedDevice() {
        Timber.d("getConnectedDevice");
        return this.connectedDevice;
    }

    /**
     * Инициализация считывателя
     */
    private void initCardReader(ReaderType readerType, Context context) {
        Timber.d("initCardReader");
        // Passes this as the callback handler, so the new reader's events return here. It uses the
        // terminalConfig from the last activateReader call.
        cardReader = new SelectCardReaderManager(readerType).create(context, this,  this.terminalConfig);
    }

    @Override
    public void onReaderConnected() {
        Timber.d("onReaderConnected");
        connectedDevice = true;
        registerReceiver();
        connectionReader.onConnected(cardReader);
    }

    @Override
    public void onReaderDisconnected() {
        Timber.d("onReaderDisconnected");
        connectedDevice = false;
        unregisterReceiver();
        // The flag is not reset here, so later disconnects keep rebuilding with the saved
        // readerType until stopReader or makeConnection clears it.
        if (startNewReaderAfterDisconnect) {
            initAndConnect(this.readerType);
        } else {
            // The reader is nulled before notifying, so onDisconnected always receives null.
            this.cardReader = null;
            connectionReader.onDisconnected(this.cardReader);
        }

    }

    private void initAndConnect(ReaderType readerType) {
        Timber.d("setConnectionReader");
        initCardReader(readerType, this.context);
        connectReaderOrError();
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        // Unlike onReaderDisconnected, this neither notifies the listener nor rebuilds the reader.
        Timber.d("onReaderDisconnectedWithOutCallbacks");
        unregisterReceiver();
        connectedDevice = false;
    }

    @Override
    public void onReaderError() {
        Timber.d("onReaderError");
        connectedDevice = false;
        // cardReader may be null here when creation failed.
        connectionReader.onConnectedError(cardReader);
    }

    @Override
    public void viewDeviceOfList(List<String> listDevice) {
        Timber.d("viewDeviceOfList");
        connectionReader.onDeviceList(listDevice);
    }

    public CardReader getCardReader() {
        Timber.d("getCardReader");
        return cardReader;
    }

    public void setCardReader(CardReader cardReader) {
        Timber.d("setCardReader");
        this.cardReader = cardReader;
    }

    protected void unregisterReceiver() {
        Timber.d("unregisterReceiver");
        // Context.unregisterReceiver throws if the receiver is not registered. Catching that
        // tolerates repeated unregister calls from the disconnect callbacks.
        try {
            context.unregisterReceiver(mBluetoothReceiver);
        } catch (Exception e) {
            Timber.d("Can't unregister bluetooth receiver");
        }
    }

    protected void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(mBluetoothReceiver, filter);
    }
}
