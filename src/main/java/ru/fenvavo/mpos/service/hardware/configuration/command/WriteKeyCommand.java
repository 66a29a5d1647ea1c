/*
 * Writes one terminal key to the reader. Only on success does it record the key through
 * TerminalKeysDataSaver, before reporting the step done. An unsupported reader or an error goes
 * through the inherited callbacks without saving anything.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.mpos.service.hardware.configuration.data.KeyData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.TerminalKeysDataSaver;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

public class WriteKeyCommand extends ReaderConfigurationCommand {
    private final TerminalKeysDataSaver terminalKeysDataSaver;
    private final KeyData keyData;

    public WriteKeyCommand(TerminalKeysDataSaver terminalKeysDataSaver, KeyData keyData) {
        this.terminalKeysDataSaver = terminalKeysDataSaver;
        this.keyData = keyData;
    }

    @Override
    protected void execute(CardReaderConv cardReader) {
        // The key type goes by its enum name, for example KeyType.TPK becomes "TPK". The kcv may
        // be null.
        cardReader.writeKey(new TerminalKeyData(keyData.getKeyType().name(), keyData.getKey(), keyData.getKcv()), this);
    }

    /**
     * The key's hash is kept only once the reader has the key, so the next configuration skips it.
     */
    @Override
    public void success() {
        terminalKeysDataSaver.save();
        super.success();
    }
}
