package ru.fenvavo.utils.emv.taglib;

/**
 * EMV tags the code reads and writes by name, with their hex tag numbers.
 */
public enum BaseEmvTag {
    ApplicationIdentifier("4F"),
    ApplicationLabel("50"),
    PAN("5A"),
    CardHolderName("5F20"),
    ApplicationExpirationDate("5F24"),
    TerminalVerificationResults("95"),
    TransactionPersonalIdentificationNumberData("99"),
    TransactionStatusInformation("9B"),
    TerminalApplicationIdentifier("9F06"),
    TerminalIdentification("9F1C"),
    TerminalCapabilities("9F33"),
    CardholderVerificationMethodResult("9F34"),
    DefaultValueForDDOL("DF15"),
    OnlinePINBlock("DF7F"),
    EncryptedTrack2Data("DF8101"),
    ContactlessInformationOut("DF8129");

    private final String tagNumber;

    BaseEmvTag(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    /**
     * Case-insensitive; null for a tag that is not listed here.
     */
    public static BaseEmvTag getByTagNumber(String tagNumber) {
        for (BaseEmvTag tag : values()) {
            if (tag.tagNumber.equalsIgnoreCase(tagNumber)) {
                return tag;
            }
        }
        return null;
    }
}
