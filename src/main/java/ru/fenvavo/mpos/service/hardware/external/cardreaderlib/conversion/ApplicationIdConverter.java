/*
 * Builds a library ApplicationId from the server's identifier. RID and PIX go to the constructor,
 * and the terminal application version is set afterwards.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.conversion;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.mpos.service.commons.miscellaneous.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;

/**
 * A server's application as the readers take it: its AID and application version.
 */
public class ApplicationIdConverter implements Converter<ApplicationIdentifier, ApplicationId> {

    @Override
    public ApplicationId convert(ApplicationIdentifier applicationIdentifier) {
        ApplicationId applicationId = new ApplicationId(applicationIdentifier.getRegisteredAppProviderId(),
                applicationIdentifier.getProprietaryAppIdExtension());
        // The version is not a constructor argument, so it is set separately before the object is
        // returned.
        applicationId.setTerminalAppVersion(applicationIdentifier.getTerminalAppVersion());
        return applicationId;
    }
}
