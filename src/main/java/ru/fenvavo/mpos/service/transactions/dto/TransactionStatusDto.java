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

    private TransactionStatusDto(Builder builder) {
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

    public static class Builder {
        private String login;
        private String session;
        private String status;
        private Integer transactionNumber;
        private Integer operationalDayNumber;

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder transactionNumber(Integer transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder operationalDayNumber(Integer operationalDayNumber) {
            this.operationalDayNumber = operationalDayNumber;
            return this;
        }

        public TransactionStatusDto build() {
            return new TransactionStatusDto(this);
        }
    }
}
