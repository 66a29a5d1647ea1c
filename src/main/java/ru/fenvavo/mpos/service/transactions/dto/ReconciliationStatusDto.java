package ru.fenvavo.mpos.service.transactions.dto;

/**
 * A reconciliation's status for the server: the session, the status code
 * ({@link ru.fenvavo.mpos.service.network.request.enums.ErrorStatus}) and the transaction's numbers.
 */
public class ReconciliationStatusDto extends TransactionStatusDto {

    private ReconciliationStatusDto(Builder builder) {
        super(builder);
    }

    public static class Builder extends TransactionStatusDto.BaseBuilder<Builder> {

        @Override
        protected Builder self() {
            return this;
        }

        public ReconciliationStatusDto build() {
            return new ReconciliationStatusDto(this);
        }
    }
}
