/*
 * Gson-filled answer to a login. Besides the base result code and description, it carries the new
 * session and everything the terminal needs to start working. Fields are set only by
 * deserialization and have no setters, so any field the server leaves out stays null, including
 * the boxed numbers and the nested Settings.
 */
package ru.fenvavo.mpos.service.network.response;

import java.util.List;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.authorization.data.WorkFlow;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.AmountInputType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentInstrumentStructureData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReceiptPrintingMode;
import ru.fenvavo.mpos.service.workflow.data.Params;

/**
 * Answer to a login: the new session and how long it lives without requests (seconds), the user,
 * the merchant, the access rights, workflow and parameters, the allowed activation types, the
 * payment instruments, the terminal settings and the terminal's counters.
 */
public class LoginResponse extends BaseResponse {

    private String session;
    /**
     * A Long, so a value the server leaves out reads as null rather than 0.
     */
    private Long sessionLifetime;
    private UserData user;
    private MerchantData merchant;
    private Access access;
    private WorkFlow workFlow;
    private Params params;
    /**
     * Activation type names as plain strings; nothing here checks them against an enum.
     */
    private List<String> activationTypes;
    private List<PaymentInstrumentStructureData> paymentInstruments;
    /**
     * Gson matches field names, so this is read from the JSON key "configuration", although its
     * type is the nested Settings class.
     */
    private Settings configuration;
    /**
     * Boxed counters: null means the server sent no value, which callers must tell apart from 0.
     */
    private Integer operationalDayNumber;
    private Integer transactionNumber;

    public String getSession() {
        return session;
    }

    public Long getSessionLifetime() {
        return sessionLifetime;
    }

    public UserData getUser() {
        return user;
    }

    public MerchantData getMerchant() {
        return merchant;
    }

    public Access getAccess() {
        return access;
    }

    public WorkFlow getWorkFlow() {
        return workFlow;
    }

    public Params getParams() {
        return params;
    }

    public List<String> getActivationTypes() {
        return activationTypes;
    }

    public List<PaymentInstrumentStructureData> getPaymentInstruments() {
        return paymentInstruments;
    }

    public Settings getConfiguration() {
        return configuration;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    /**
     * The terminal settings; any of them may be missing.
     */
    public static class Settings {

        /**
         * A boxed Boolean has three states: true, false, or null when the server did not send the
         * setting.
         */
        private Boolean mandatoryFiscal;
        private Boolean emailScreenOnOperations;
        private ReceiptPrintingMode receiptPrintingMode;
        private AmountInputType amountInputType;

        public Boolean getMandatoryFiscal() {
            return mandatoryFiscal;
        }

        public Boolean getEmailScreenOnOperations() {
            return emailScreenOnOperations;
        }

        public ReceiptPrintingMode getReceiptPrintingMode() {
            return receiptPrintingMode;
        }

        public AmountInputType getAmountInputType() {
            return amountInputType;
        }
    }
}
