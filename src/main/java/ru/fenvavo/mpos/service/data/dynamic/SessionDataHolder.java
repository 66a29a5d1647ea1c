/*
 * Stores each value brought by login in its own field behind this object's lock. The accessors
 * store and return references as given, with no copying or checks, and every field is null until
 * set. Each call locks separately, so reading several fields, such as login then session, is not
 * one atomic step. A setter may run between those reads.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.authorization.data.WorkFlow;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.workflow.data.Params;

/**
 * What the last successful login brought: the session every later request carries, the user,
 * the merchant, the access rights, the workflow, the parameters and the terminal settings.
 */
public class SessionDataHolder {

    /**
     * Login and session are read together by ConfigurationModuleImpl for each session request,
     * getLicense and register included.
     */
    private String login;
    private String session;
    private UserData user;
    private MerchantData merchant;
    /**
     * ConfigurationModuleImpl derives the allowed operations from this object's process list on
     * every query, so setting a new Access changes that answer immediately.
     */
    private Access access;
    private WorkFlow workFlow;
    private Params params;
    /**
     * Handed out unchanged by ConfigurationModuleImpl.getConfiguration.
     */
    private Configuration configuration;

    public synchronized String getLogin() {
        return login;
    }

    public synchronized void setLogin(String login) {
        this.login = login;
    }

    public synchronized String getSession() {
        return session;
    }

    public synchronized void setSession(String session) {
        this.session = session;
    }

    public synchronized UserData getUser() {
        return user;
    }

    public synchronized void setUser(UserData user) {
        this.user = user;
    }

    public synchronized MerchantData getMerchant() {
        return merchant;
    }

    public synchronized void setMerchant(MerchantData merchant) {
        this.merchant = merchant;
    }

    public synchronized Access getAccess() {
        return access;
    }

    public synchronized void setAccess(Access access) {
        this.access = access;
    }

    public synchronized WorkFlow getWorkFlow() {
        return workFlow;
    }

    public synchronized void setWorkFlow(WorkFlow workFlow) {
        this.workFlow = workFlow;
    }

    public synchronized Params getParams() {
        return params;
    }

    public synchronized void setParams(Params params) {
        this.params = params;
    }

    public synchronized Configuration getConfiguration() {
        return configuration;
    }

    public synchronized void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
