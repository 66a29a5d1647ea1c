/*
 * Holds a single permission flag for registration requests that starts false and returns to false
 * on clearData; the instance is created on the first getInstance call without locking.
 */
package ru.fenvavo.mpos.service.data;

public class RegisterRequestDataHolder {

    private static RegisterRequestDataHolder instance;
    private boolean allowed = false;


    private RegisterRequestDataHolder() {

    }


    public static RegisterRequestDataHolder getInstance() {
        if (instance == null) {
            instance = new RegisterRequestDataHolder();
        }

        return instance;
    }

    public synchronized boolean isAllowed() {
        return allowed;
    }

    public synchronized void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
    public synchronized void clearData() {
        allowed = false;
    }
}
