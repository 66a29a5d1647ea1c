/*
 * Configures a card reader by building a queue of commands from ConfigurationData and running them
 * one at a time. Each command reports back through this object's callbacks before the next one
 * starts. The queue order is fixed: enable contactless, application IDs, public keys, terminal
 * keys, configuration, and always a final reboot. Steps whose data the key holders report as
 * unchanged are skipped. An error callback discards the remaining commands, while an exception
 * callback carries on to the next one.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

import java.util.LinkedList;
import java.util.Queue;

import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.data.CurrentFirmwareHolder;
import ru.fenvavo.mpos.service.hardware.configuration.command.ConfigurationCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.EnableContactlessCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.RebootCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WriteApplicationIdsCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WriteConfigurationCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WriteKeyCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WritePublicKeysCommand;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.configuration.data.KeyData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.TerminalKeysDataSaver;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.TerminalKeysHolder;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.conversion.PublicKeyConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

import timber.log.Timber;

public class CardReaderConfigurationManager implements ConfigurationResponseHandler, RebootHandler {

    private Queue<ConfigurationCommand> commandQueue;
    private CardReaderConv cardReader;
    private CardReaderConfigurationInternalHandler handler;
    /**
     * volatile makes a value set through setRequiredReboot visible to reads made on other threads.
     */
    private volatile boolean isReboot;

    public void configure(CardReaderConv cardReader, ConfigurationData configurationData, CardReaderConfigurationInternalHandler handler) {
        // Cleared at the start of each run so a reboot request from an earlier run is not carried
        // over.
        isReboot = false;
        commandQueue = prepareConfigurationCommands(configurationData);
        this.cardReader = cardReader;
        this.handler = handler;
        // Only the first command is started here; the iteration callbacks below start each later
        // one.
        if (!commandQueue.isEmpty()) {
            commandQueue.remove().execute(cardReader, this);
        } else {
            handler.onSuccess();
        }
    }

    private Queue<ConfigurationCommand> prepareConfigurationCommands(ConfigurationData configurationData) {
        Timber.d("prepareConfigurationCommands");
        Queue<ConfigurationCommand> resultCommandQueue = new LinkedList<>();

        if (configurationData.isContactlessEnabled()) {
            resultCommandQueue.add(new EnableContactlessCommand());
            Timber.d("EnableContactlessCommand added");
        }

        // Application IDs are written when either the contact or the contactless list has entries;
        // a null container skips this step.
        if ((configurationData.getApplicationIdsData() != null) && (!configurationData.getApplicationIdsData().getAidList().isEmpty() || !configurationData.getApplicationIdsData().getContactlessAidList().isEmpty())) {
            resultCommandQueue.add(new WriteApplicationIdsCommand(configurationData.getApplicationIdsData()));
            Timber.d("WriteApplicationIdsCommand added");
        }

        if (!configurationData.getPublicKeysData().getPublicKeyList().isEmpty()) {
            // The converted list is stored in PublicKeyHolder first, and the write command is
            // queued only when PublicKeyHolder.isEqualsList reports a difference.
            PublicKeyHolder.getInstance().setPublicKeyList(ListConverter.wrap(new PublicKeyConverter()).convertAll(configurationData.getPublicKeysData().getPublicKeyList()));
            if (!PublicKeyHolder.isEqualsList()) {
                resultCommandQueue.add(new WritePublicKeysCommand(configurationData.getPublicKeysData()));
                Timber.d("WritePublicKeysCommand added");
            }
        }

        // Entries with a null KeyData or a null key string are skipped. For each remaining key,
        // the terminal keys holder is loaded for that key type, reader type and serial number
        // before writeKeyIfNew compares against it.
        StreamSupport.stream(configurationData.getKeyDataMap().entrySet())
                .filter(keyDataEntry -> (keyDataEntry.getValue() != null && keyDataEntry.getValue().getKey() != null))
                .forEach(keyDataEntry -> {
                    TerminalKeysDataSaver terminalKeysDataSaver = createTerminalDataSaver(keyDataEntry.getValue(), configurationData.getCardReaderType(), configurationData.getSerialNumber());
                    prepareTerminalKeysHolder(keyDataEntry.getValue().getKeyType(), configurationData.getCardReaderType(), configurationData.getSerialNumber());
                    writeKeyIfNew(keyDataEntry.getValue().getKey(), keyDataEntry.getValue().getKeyType(), resultCommandQueue, terminalKeysDataSaver, keyDataEntry.getValue());
                });

        // Configuration is written only when CurrentFirmwareHolder reports that configuration
        // loading is in progress.
        if (CurrentFirmwareHolder.getInstance().isLoadingConfiguration()) {
            resultCommandQueue.add(new WriteConfigurationCommand(configurationData, this));
        }

        // Queued unconditionally and last, so the reboot runs after every write.
        resultCommandQueue.add(new RebootCommand(this));
        return resultCommandQueue;
    }

    private void writeKeyIfNew(String key, KeyType keyType, Queue<ConfigurationCommand> resultCommandQueue, TerminalKeysDataSaver terminalKeysDataSaver, KeyData keyData) {
        // Equal keys add no command, although the saver for that key has already been created.
        if (!TerminalKeysHolder.isEqualsTerminalKeysData(key, keyType)) {
            createWriteKeyCommand(resultCommandQueue, terminalKeysDataSaver, keyData);
        }
    }

    private TerminalKeysDataSaver createTerminalDataSaver(KeyData keyData, String readerType, String serialNumber) {
        return new TerminalKeysDataSaver(keyData, readerType, serialNumber);
    }

    private void prepareTerminalKeysHolder(KeyType keyType, String readerType, String serialNumber) {
        TerminalKeysHolder terminalKeysHolder = TerminalKeysHolder.getInstance();
        terminalKeysHolder.loadTerminalKeysDB(keyType, readerType, serialNumber);
    }

    private void createWriteKeyCommand(Queue<ConfigurationCommand> resultCommandQueue, TerminalKeysDataSaver terminalKeysDataSaver, KeyData keyData) {
        resultCommandQueue.add(new WriteKeyCommand(terminalKeysDataSaver, keyData));
        Timber.d("WriteKeyCommand added");
    }

    @Override
    public void onSuccessIteration() {
        Timber.d("onSuccess iteration");
        // Success of one command starts the next one; when none remain, the whole run is reported
        // as successful.
        if (!commandQueue.isEmpty()) {
            commandQueue.remove().execute(cardReader, this);
        } else {
            handler.onSuccess();
        }
    }

    @Override
    public void onExceptionIteration(ErrorHandler content) {
        Timber.d("onExceptionIteration");
        // An exception does not stop the run. If the final command raises one, its content reaches
        // onSuccessException. If an earlier command raises one, the run ends with whatever the
        // later commands report.
        if (!commandQueue.isEmpty()) {
            commandQueue.remove().execute(cardReader, this);
        } else {
            handler.onSuccessException(content);
        }
    }

    @Override
    public void onErrorIteration(ErrorHandler error) {
        Timber.d("onErrorIteration");
        // The remaining commands are discarded, so nothing further is started, and the error goes
        // straight to the handler.
        commandQueue.clear();
        handler.onError(error);
    }

    @Override
    public boolean isRequiredReboot() {
        return isReboot;
    }

    @Override
    public void setRequiredReboot(boolean isReboot) {
        this.isReboot = isReboot;
    }

}
