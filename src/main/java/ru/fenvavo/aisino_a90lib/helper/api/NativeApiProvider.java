/*
 * Lazily creates and caches one instance of each device and PIN helper the library uses, handing
 * them out through the ApiProvider getters. Each getter passes RefactorUtils.getAsSingleton a
 * reader of its volatile field and a creator that builds the object and stores it in that same
 * field. Some helpers depend on others: the signal helper is built from the context helper's
 * supplier and the reader display helper, and both PIN helpers receive this provider itself.
 * clear() drops the cached helpers but leaves the device proxy in place.
 */
package ru.fenvavo.aisino_a90lib.helper.api;

import android.content.Context;

import java9.util.function.Supplier;

import ru.fenvavo.aisino_a90lib.helper.ContextHelper;
import ru.fenvavo.aisino_a90lib.helper.DeviceSignalHelper;
import ru.fenvavo.aisino_a90lib.helper.EnterOfflinePinHelper;
import ru.fenvavo.aisino_a90lib.helper.EnterPinHelper;
import ru.fenvavo.aisino_a90lib.helper.api.device.DeviceProxy;
import ru.fenvavo.aisino_a90lib.helper.api.device.real.DeviceApiProxy;
import ru.fenvavo.aisino_a90lib.helper.pinpad.management.PinpadDriverClient;
import ru.fenvavo.aisino_a90lib.transaction.ReaderDisplayHelper;
import ru.fenvavo.aisino_a90lib.utils.RefactorUtils;
import ru.fenvavo.aisino_a90lib.utils.test.StopWatch;

public class NativeApiProvider implements ApiProvider {

    /**
     * Android context source that is handed to ContextHelper when that helper is first created;
     * nothing else in this class reads it.
     */
    private final Supplier<Context> contextProvider;

    public NativeApiProvider(Supplier<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Volatile, so an object stored by one thread's creator lambda is visible to another thread
     * that later reads the field.
     */
    private volatile DeviceProxy deviceProxy;
    private volatile ReaderDisplayHelper readerDisplayHelper;
    private volatile DeviceSignalHelper deviceSignalHelper;
    private volatile ContextHelper contextHelper;
    private volatile StopWatch stopWatch;
    private volatile EnterPinHelper enterPinHelper;
    private volatile EnterOfflinePinHelper enterOfflinePinHelper;
    private volatile PinpadDriverClient pinpadDriverClient;

    @Override
    public DeviceProxy getDeviceProxy() {
        return RefactorUtils.getAsSingleton(
                () -> deviceProxy,
                () -> deviceProxy = new DeviceApiProxy()
        );
    }

    @Override
    public ReaderDisplayHelper getReaderDisplayHelper() {
        return RefactorUtils.getAsSingleton(
                () -> readerDisplayHelper,
                () -> readerDisplayHelper = new ReaderDisplayHelper()
        );
    }

    @Override
    public DeviceSignalHelper getDeviceSignalHelper() {
        // The two getters called inside the creator may first create the context helper and the
        // reader display helper, so the signal helper shares those cached instances rather than
        // private copies.
        return RefactorUtils.getAsSingleton(
                () -> deviceSignalHelper,
                () -> deviceSignalHelper =
                        new DeviceSignalHelper(getContextProvider().getContextSupplier(), getReaderDisplayHelper())
        );
    }

    @Override
    public ContextHelper getContextProvider() {
        return RefactorUtils.getAsSingleton(
                () -> contextHelper,
                () -> contextHelper = new ContextHelper(contextProvider)
        );
    }

    @Override
    public StopWatch getStopWatch() {
        return RefactorUtils.getAsSingleton(
                () -> stopWatch,
                () -> stopWatch = new StopWatch()
        );
    }

    @Override
    public EnterPinHelper getEnterPinHelper() {
        return RefactorUtils.getAsSingleton(
                () -> enterPinHelper,
                () -> enterPinHelper = new EnterPinHelper(this)
        );
    }

    @Override
    public EnterOfflinePinHelper getEnterOfflinePinHelper() {
        return RefactorUtils.getAsSingleton(
                () -> enterOfflinePinHelper,
                () -> enterOfflinePinHelper = new EnterOfflinePinHelper(this)
        );
    }

    @Override
    public PinpadDriverClient getPinpadDriverClient() {
        return RefactorUtils.getAsSingleton(
                () -> pinpadDriverClient,
                () -> pinpadDriverClient = new PinpadDriverClient()
        );
    }

    /**
     * Nulls seven of the eight cached fields; deviceProxy is not reset, so the same DeviceApiProxy
     * outlives clear() while the other fields are left empty for their getters to fill again.
     */
    @Override
    public void clear() {
        enterPinHelper = null;
        pinpadDriverClient = null;
        enterOfflinePinHelper = null;
        stopWatch = null;
        contextHelper = null;
        readerDisplayHelper = null;
        deviceSignalHelper = null;
    }
}
