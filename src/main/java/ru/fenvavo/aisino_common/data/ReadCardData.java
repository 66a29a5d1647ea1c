/*
 * Collects the inputs for a card read, such as the EMV parameter object, amount, transaction type,
 * encrypted keys, terminal settings and a timeout, through a Builder whose build passes itself to
 * the private constructor. The constructor copies every builder field, substitutes the default
 * timeout when none was set, and then runs buildEmvParam. buildEmvParam writes the terminal
 * settings into the supplied EmvParamDataExternal in place. Depending on the field, a value the
 * caller left null either keeps what emvParams already held or is replaced by a fixed default.
 */
package ru.fenvavo.aisino_common.data;

import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class ReadCardData {

    /**
     * Applied only when the builder's timeout was never set.
     */
    private static final int DefaultTimeout = 60000;

    protected EmvParamDataExternal emvParams;
    protected long amount;
    protected int transactionNumber;
    protected int operationDayNumber;

    protected String encryptedPinKey;
    protected String encryptedMacKey;
    protected String encryptedDataKey;
    protected String currencyCode;
    protected String currencyExponent;
    protected String countryCode;
    protected String capabilities;
    protected String terminalTransactionQualifiers;
    protected String additionalCapabilities;
    protected String readerSerialNumber;
    protected MacData macData;
    protected String externalTerminalId;

    protected TransactionType transactionType;
    protected int timeout;
    protected boolean pinpad;

    private ReadCardData(Builder builder) {
        this.emvParams = builder.emvParams;
        this.amount = builder.amount;
        this.transactionNumber = builder.transactionNumber;
        this.operationDayNumber = builder.operationDayNumber;
        this.encryptedPinKey = builder.encryptedPinKey;
        this.encryptedMacKey = builder.encryptedMacKey;
        this.encryptedDataKey = builder.encryptedDataKey;
        this.currencyCode = builder.currencyCode;
        this.currencyExponent = builder.currencyExponent;
        this.countryCode = builder.countryCode;
        this.capabilities = builder.capabilities;
        this.terminalTransactionQualifiers = builder.terminalTransactionQualifiers;
        this.additionalCapabilities = builder.additionalCapabilities;
        this.readerSerialNumber = builder.readerSerialNumber;
        this.macData = builder.macData;
        this.externalTerminalId = builder.externalTerminalId;
        this.transactionType = builder.transactionType;
        // The builder keeps timeout as an Integer so that "not set" (null) can be told apart from
        // an explicit value. setTimeout(0) yields 0, while never calling setTimeout yields
        // DefaultTimeout.
        if(builder.timeout == null) {
            this.timeout = DefaultTimeout;
        } else {
            this.timeout = builder.timeout;
        }
        this.pinpad = builder.pinpad;

        // Must run after every field is copied, because it reads those fields. It modifies the
        // caller's emvParams object itself, so each build call rewrites the same shared instance.
        buildEmvParam();
    }

    /**
     * emvParams must not be null, because setExCapability is always called on it. Country,
     * currency, capabilities and currency exponent only overwrite emvParams when given. Additional
     * capabilities and terminal transaction qualifiers always overwrite it, with a fixed default
     * when absent.
     */
    private void buildEmvParam() {
        if (countryCode != null) {
            emvParams.setCountryCode(countryCode);
        }

        if (currencyCode != null) {
            emvParams.setTransCurrCode(currencyCode);
        }

        if (capabilities != null) {
            emvParams.setCapability(capabilities);
        }

        if (currencyExponent != null) {
            // The exponent is stored as text, so a non-numeric value makes Integer.parseInt throw
            // NumberFormatException out of build().
            emvParams.setTransCurrExp(Integer.parseInt(currencyExponent));
        }

        if (additionalCapabilities != null) {
            emvParams.setExCapability(additionalCapabilities);
        } else {
            // TODO магические числа
            emvParams.setExCapability("6000A0A001");
        }

        // The same qualifiers value goes into two separate emvParams settings, and the fallback
        // below keeps those two settings equal as well.
        if (terminalTransactionQualifiers != null) {
            emvParams.setPaywave_ttq(terminalTransactionQualifiers);
            emvParams.setTermTransQuali(terminalTransactionQualifiers);
        } else {
            // TODO магические числа
            emvParams.setPaywave_ttq("3620C000");
            emvParams.setTermTransQuali("3620C000");
        }

        // The default is added only when the TLV map has no value for this tag, so an entry the
        // caller put in beforehand is kept.
        if (emvParams.getTlvMap().get(BaseEmvTag.DefaultValueForDDOL) == null) {
            // TODO магические числа
            emvParams.getTlvMap().put(BaseEmvTag.DefaultValueForDDOL, "9F3704");
        }

        // Both flags are forced to true on every build, whatever emvParams held before.
        emvParams.setGetDataPIN(true);
        emvParams.setSupportPseSel(true);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getEncryptedPinKey() {
        return encryptedPinKey;
    }

    public String getEncryptedMacKey() {
        return encryptedMacKey;
    }

    public String getEncryptedDataKey() {
        return encryptedDataKey;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getAmount() {
        return amount;
    }

    public EmvParamDataExternal getEmvParams() {
        return emvParams;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public int getOperationDayNumber() {
        return operationDayNumber;
    }

    public String getReaderSerialNumber() {
        return readerSerialNumber;
    }

    public MacData getMacData() {
        return macData;
    }

    public String getExternalTerminalId() {
        return externalTerminalId;
    }

    public boolean isPinpad() {
        return pinpad;
    }

    public static class Builder {
        private EmvParamDataExternal emvParams;
        private long amount;
        private TransactionType transactionType;
        private String encryptedPinKey;
        private String encryptedMacKey;
        private String encryptedDataKey;
        private String currencyCode;
        private String currencyExponent;
        private String countryCode;
        private String capabilities;
        private String terminalTransactionQualifiers;
        private String additionalCapabilities;
        private int transactionNumber;
        private int operationDayNumber;
        private String readerSerialNumber;
        private MacData macData;
        private String externalTerminalId;
        /**
         * Boxed so that null can mean "use DefaultTimeout". The primitive fields default to 0
         * (amount, numbers) or false (pinpad) when their setters are not called.
         */
        private Integer timeout;
        private boolean pinpad;


        /**
         * The two required inputs. Everything else is optional and set through the chained
         * setters, each of which returns this builder.
         */
        public Builder(EmvParamDataExternal emvParams,
                       TransactionType transactionType) {
            this.transactionType = transactionType;
            this.emvParams = emvParams;
        }

        public Builder pinpad(boolean pinpad) {
            this.pinpad = pinpad;
            return this;
        }

        // TODO Лучше, конечно, переделать - вынести в дочерний класс, а родительский сделать generic'ом
        public Builder terminalTransactionQualifiers(String terminalTransactionQualifiers) {
            this.terminalTransactionQualifiers = terminalTransactionQualifiers;
            return this;
        }

        public Builder setAdditionalCapabilities(String additionalCapabilities) {
            this.additionalCapabilities = additionalCapabilities;
            return this;
        }

        public Builder setEncryptedPinKey(String encryptedPinKey) {
            this.encryptedPinKey = encryptedPinKey;
            return this;
        }

        public Builder setEncryptedMacKey(String encryptedMacKey) {
            this.encryptedMacKey = encryptedMacKey;
            return this;
        }

        public Builder setEncryptedDataKey(String encryptedDataKey) {
            this.encryptedDataKey = encryptedDataKey;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder setCurrencyExponent(String currencyExponent) {
            this.currencyExponent = currencyExponent;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setCapabilities(String capabilities) {
            this.capabilities = capabilities;
            return this;
        }

        public Builder setTransactionNumber(int transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder setOperationDayNumber(int operationDayNumber) {
            this.operationDayNumber = operationDayNumber;
            return this;
        }

        public Builder setMacData(MacData macData) {
            this.macData = macData;
            return this;
        }

        public Builder setExternalTerminalId(String externalTerminalId) {
            this.externalTerminalId = externalTerminalId;
            return this;
        }

        /**
         * Each call creates a new ReadCardData, but every result shares the one emvParams object,
         * and buildEmvParam is applied to it again each time.
         */
        public ReadCardData build() {
            return new ReadCardData(this);
        }

    }

}
