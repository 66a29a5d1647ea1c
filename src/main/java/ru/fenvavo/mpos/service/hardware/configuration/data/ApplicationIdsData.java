/*
 * Holds the two application lists a reader is configured with, as given.
 * WriteApplicationIdsCommand reads and converts each list for the reader.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;

/**
 * The applications a reader is configured with: contact and contactless.
 */
public class ApplicationIdsData {
    /**
     * Contact applications; they become writeAids' first list.
     */
    private final List<ApplicationIdentifier> aidList;
    /**
     * Contactless applications; they become writeAids' second list.
     */
    private final List<ApplicationIdentifier> contactlessAidList;

    public ApplicationIdsData(List<ApplicationIdentifier> aidList, List<ApplicationIdentifier> contactlessAidList) {
        this.aidList = aidList;
        this.contactlessAidList = contactlessAidList;
    }

    public List<ApplicationIdentifier> getAidList() {
        return aidList;
    }

    public List<ApplicationIdentifier> getContactlessAidList() {
        return contactlessAidList;
    }
}
