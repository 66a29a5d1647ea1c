/*
 * Writes the CA public key list to the reader, each key converted by PublicKeyConverter. On
 * success it saves the PublicKeyHolder's key store before reporting the step done. An unsupported
 * reader or an error skips the save.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.hardware.configuration.data.PublicKeysData;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.PublicKeyHolder;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.conversion.PublicKeyConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

public class WritePublicKeysCommand extends ReaderConfigurationCommand {
    private final PublicKeysData publicKeysData;

    public WritePublicKeysCommand(PublicKeysData publicKeysData) {
        this.publicKeysData = publicKeysData;
    }

    @Override
    protected void execute(CardReaderConv cardReader) {
        cardReader.writePublicKeys(ListConverter.wrap(new PublicKeyConverter()).convertAll(publicKeysData.getPublicKeyList()), this);
    }

    /**
     * The keys the holder was given are kept once the reader has them.
     */
    @Override
    public void success() {
        // Saving comes before super.success(), so the store is written before the handler hears of
        // success.
        PublicKeyHolder.getInstance().savePublicKeyDB();
        super.success();
    }
}
