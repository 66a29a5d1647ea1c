/*
 * Uploads reader configuration files to a card reader one queued step at a time, skipping any step
 * whose file is already in place. For each step the file is either built by the reader from the
 * converted configuration data or loaded from a raw resource. It is then hashed and compared with
 * the value ConfigurationHolder stores for that type. A successful upload records the new hash,
 * flags a reboot, waits through the step's timeout and moves on to the next step. An empty queue
 * reports success to the handler. execute must be called first, because it supplies the reader and
 * handler that every step uses.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import java.util.LinkedList;
import java.util.Queue;

import ru.fenvavo.mpos.service.commons.utils.HashUtils;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;
import ru.fenvavo.mpos.service.hardware.configuration.RebootHandler;
import ru.fenvavo.mpos.service.hardware.configuration.conversion.ConfigurationDataFileCreator;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationCommandData;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.StatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.firmware.RawContentLoader;
import ru.fenvavo.mpos.service.hardware.firmware.TimeotBetweenConfigurationTimer;

import timber.log.Timber;

public class WriteConfigurationCommand implements ConfigurationCommand {
    private CardReaderConv cardReader;
    private ConfigurationResponseHandler handler;
    /**
     * Steps run in insertion order and are consumed by poll, so each command instance walks its
     * queue only once.
     */
    private Queue<ConfigurationCommandData> queueSteps;
    private ConfigurationData configurationData;
    private RebootHandler rebootHandler;

    /**
     * Queues six configuration types in a fixed order, each with timeout 0; the configuration data
     * is what non-default types are built from.
     */
    public WriteConfigurationCommand(ConfigurationData configurationData, RebootHandler rebootHandler) {
        this.configurationData = configurationData;
        this.rebootHandler = rebootHandler;
        queueSteps = new LinkedList<>();
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.CAKEYS_CONFIG, 0));
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.CONTACTLESS_CONFIG, 0));
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.ICCAPP_CONFIG, 0));
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.CURRENCY_CONFIG, 0));
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.SECURITYMODE_CONFIG, 0));
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.TERMINAL_CONFIG, 0));

        rawContentLoader = new RawContentLoader(ConfigurationHolder.getInstance().getContext());
    }

    /**
     * Queues only MASTER_CONFIG with timeout 2 and leaves configurationData null.
     */
    public WriteConfigurationCommand(RebootHandler rebootHandler) {
        this.rebootHandler = rebootHandler;
        queueSteps = new LinkedList<>();
        queueSteps.add(new ConfigurationCommandData(TypeUploadFirmwareConv.MASTER_CONFIG, 2));
        rawContentLoader = new RawContentLoader(ConfigurationHolder.getInstance().getContext());

    }

    @Override
    public void execute(CardReaderConv cardReader, ConfigurationResponseHandler handler) {
        // Both fields must be set before the first step, since writeToReader and its callbacks
        // read them.
        this.cardReader = cardReader;
        this.handler = handler;
        writeToReader(queueSteps.poll());
    }

    private void writeToReader(final ConfigurationCommandData configurationCommandData) {
        final TypeUploadFirmwareConv typeUploadFirmwareConv = configurationCommandData.getTypeUploadFirmware();
        byte[] fileContent;
        // Non-default types are generated by the reader from the converted configurationData;
        // default types come from a bundled raw resource by file name.
        if (!typeUploadFirmwareConv.isDefault()) {
            fileContent = cardReader
                    .createConfigurationFile(new ConfigurationDataFileCreator().convert(configurationData), typeUploadFirmwareConv);
        } else {
            fileContent = loadFileFromRawResource(typeUploadFirmwareConv);
        }
        final String newHash = HashUtils.createHash(fileContent);

        final String config;
        // An empty string stands for "nothing recorded" when the holder has no configuration data,
        // so default types are then always written.
        if (ConfigurationHolder.getInstance().getConfigurationData() != null) {
            config = ConfigurationHolder.getInstance().getConfigurationData().getConfig(typeUploadFirmwareConv);
        } else {
            config = "";
        }

        boolean isLoadedFileFromRawResource = isLoadedFileFromRawResource(typeUploadFirmwareConv, config);
        boolean isLoadedFileFromServer = isLoadedFileFromServer(typeUploadFirmwareConv, newHash, config);
        // A step is skipped, and the next one started synchronously, when there is no content, a
        // default type already has any recorded value, or a non-default type's hash is null or
        // equals the stored one.
        if ((fileContent == null) || isLoadedFileFromRawResource || isLoadedFileFromServer) {
            writeOrEnd();
        } else {
            writeLogFile(typeUploadFirmwareConv, fileContent);
            // Completion is asynchronous, so the remaining steps continue from the success
            // callback rather than from this method.
            cardReader.updateConfigurationFirmware(fileContent, typeUploadFirmwareConv, new StatusTransactionHandlerConv() {
                @Override
                public void success() {
                    // The hash is recorded before the next step, so a later run finds it equal and
                    // skips this type.
                    ConfigurationHolder.getInstance().setConfigurationData(newHash, typeUploadFirmwareConv);
                    rebootHandler.setRequiredReboot(true);
                    TimeotBetweenConfigurationTimer.checkTimeout(configurationCommandData.getTimeout());
                    writeOrEnd();
                }

                @Override
                public void unsupportedMethod() {
                    handler.onSuccessIteration();
                }

                @Override
                public void error(AllReaderErrorConv readerError) {
                    handler.onErrorIteration(AllError.convertByErrorHandler(readerError));
                }
            });
        }
    }

    /**
     * Logs the file at debug level, decoded with the platform default charset; null content logs
     * nothing.
     */
    private void writeLogFile(TypeUploadFirmwareConv type, byte[] fileContent) {
        String content;
        if (fileContent != null) {
            content = new String(fileContent);
            Timber.d("!!!" + type + ":> " + content);
        }
    }

    /**
     * Continues with the next queued step or, when the queue is empty, signals that the whole run
     * succeeded.
     */
    private void writeOrEnd() {
        if (!queueSteps.isEmpty()) {
            writeToReader(queueSteps.poll());
        } else {
            handler.onSuccessIteration();
        }
    }

    /**
     * For default types there is no hash comparison: any non-null, non-empty recorded value counts
     * as already loaded.
     */
    private boolean isLoadedFileFromRawResource(TypeUploadFirmwareConv type, String config) {
        return (type != null) && type.isDefault() && (config != null) && !"".equals(config);
    }

    /**
     * For non-default types a null hash also counts as loaded, so a file that cannot be hashed is
     * never uploaded.
     */
    private boolean isLoadedFileFromServer(TypeUploadFirmwareConv type, String newHash, String config) {
        return (type != null) && ((!type.isDefault()) && (newHash == null || newHash.equals(config)));
    }

    /**
     * Returns null for non-default types, and writeToReader treats null content as a skip.
     */
    private byte[] loadFileFromRawResource(TypeUploadFirmwareConv type) {
        return (type != null) && type.isDefault() ? rawContentLoader.loadContent(type.getFileName()) : null;
    }

    /**
     * Created in both constructors from the holder's context.
     */
    private RawContentLoader rawContentLoader;
}
