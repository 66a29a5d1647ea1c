/*
 * Loads the reader's application lists. Each contact and contactless ApplicationIdentifier is
 * turned into the library's ApplicationId, and both lists go to the reader in one writeAids call.
 * The answer comes back through the inherited status callbacks.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;
import ru.fenvavo.mpos.service.hardware.configuration.data.ApplicationIdsData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.conversion.ApplicationIdConverter;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

public class WriteApplicationIdsCommand extends ReaderConfigurationCommand {
    private final ApplicationIdsData applicationIdsData;

    public WriteApplicationIdsCommand(ApplicationIdsData applicationIdsData) {
        this.applicationIdsData = applicationIdsData;
    }

    @Override
    protected void execute(CardReaderConv cardReader) {
        // One converter turns both lists, contact first and contactless second, in the order
        // writeAids takes them.
        ListConverter<ApplicationIdentifier, ApplicationId> converter = ListConverter.wrap(new ApplicationIdConverter());
        cardReader.writeAids(converter.convertAll(applicationIdsData.getAidList()),
                converter.convertAll(applicationIdsData.getContactlessAidList()), this);
    }
}
