/*
 * Carries one card application, as RID and PIX, from the reader's application-selection request to
 * the service. CardReaderConv fills one from each library ApplicationId it receives.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * A card application the reader offers for selection: its RID and PIX.
 */
public class ApplicationIdConv {
    /**
     * Copied as given from the library object, with no format check.
     */
    private final String registeredAppProviderId;
    private final String proprietaryAppIdExtension;

    public ApplicationIdConv(String registeredAppProviderId, String proprietaryAppIdExtension) {
        this.registeredAppProviderId = registeredAppProviderId;
        this.proprietaryAppIdExtension = proprietaryAppIdExtension;
    }

    public String getRegisteredAppProviderId() {
        return registeredAppProviderId;
    }

    public String getProprietaryAppIdExtension() {
        return proprietaryAppIdExtension;
    }
}
