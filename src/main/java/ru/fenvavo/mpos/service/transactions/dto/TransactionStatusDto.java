/*
 * Carries a transaction status report as an immutable value. A builder collects the login,
 * session, status code, transaction number and operational-day number, and the protected
 * constructor copies them once. BaseBuilder has a self-typed generic parameter, so each shared
 * setter returns the concrete builder type and a subclass builder can chain its own setters after
 * the shared ones. Any field left unset stays null in the built object.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * A transaction's status for the server: the session, the status code
 * ({@link ru.fenvavo.mpos.service.network.request.enums.ErrorStatus}) and the transaction's numbers.
 */
public class TransactionStatusDto implements DataTransferObject {

    private final String login;
    private final String session;
    private final String status;
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;

    /**
     * Protected, so instances are made through a builder. Values are copied from the builder at
     * this moment, so changing the builder later leaves this object as it is.
     */
    protected TransactionStatusDto(BaseBuilder<?> builder) {
        login = builder.login;
        session = builder.session;
        status = builder.status;
        transactionNumber = builder.transactionNumber;
        operationalDayNumber = builder.operationalDayNumber;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    /**
     * The setters shared by this DTO's builder and {@link ReconciliationStatusDto.Builder}.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        private String login;
        private String session;
        private String status;
        private Integer transactionNumber;
        private Integer operationalDayNumber;

        /**
         * Each concrete builder returns itself here, typed as B. This is how the setters below
         * return the concrete builder instead of BaseBuilder, so a chain can continue with
         * subclass-specific setters.
         */
        protected abstract B self();

        public B login(String login) {
            this.login = login;
            return self();
        }

        public B session(String session) {
            this.session = session;
            return self();
        }

        public B status(String status) {
            this.status = status;
            return self();
        }

        public B transactionNumber(Integer transactionNumber) {
            this.transactionNumber = transactionNumber;
            return self();
        }

        public B operationalDayNumber(Integer operationalDayNumber) {
            this.operationalDayNumber = operationalDayNumber;
            return self();
        }
    }

    public static class Builder extends BaseBuilder<Builder> {

        @Override
        protected Builder self() {
            return this;
        }

        /**
         * Each call creates a new DTO from the builder's current values. One builder can therefore
         * produce several instances, each reflecting the setters called before it.
         */
        public TransactionStatusDto build() {
            return new TransactionStatusDto(this);
        }
    }
}
