package ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder;

import android.content.Context;
import android.preference.PreferenceManager;

import io.paperdb.Paper;

import ru.fenvavo.mpos.service.data.CurrentFirmwareHolder;
import ru.fenvavo.mpos.service.data.CurrentReaderHolder;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;

/**
 * Starts the stores of the reader's state when the service starts.
 */
public class ReaderStateHolders {

    /**
     * Opens Paper and starts each holder with what was saved: the firmware update state, the
     * selected reader, and that reader's configuration, public keys and last card transaction.
     * The key hashes are read where they are compared, for the reader being configured.
     */
    public static void start(Context context) {
        Paper.init(context);
        CurrentFirmwareHolder.init(context);
        CurrentFirmwareHolder.getInstance().loadCurrentFirmwareHolder();
        CurrentReaderHolder.init(PreferenceManager.getDefaultSharedPreferences(context));
        String readerType = CurrentReaderHolder.getInstance().getCardReaderType();
        String serialNumber = CurrentReaderHolder.getInstance().getReaderId();
        ConfigurationHolder.init(context);
        ConfigurationHolder.getInstance().loadConfigurationAndReaderTypeDb(readerType, serialNumber);
        PublicKeyHolder.init();
        PublicKeyHolder.getInstance().loadPublicKeyDB(readerType, serialNumber);
        TerminalKeysHolder.init();
        LastTransactionHolder.init();
        LastTransactionHolder.getInstance().loadLastTransactionDataBase(readerType, serialNumber);
    }
}
