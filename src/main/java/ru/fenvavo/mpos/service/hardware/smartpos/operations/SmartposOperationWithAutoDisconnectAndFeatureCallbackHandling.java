/*
 * Wraps one card-reader operation in an RxJava Single. execute stores the reader, and on each
 * subscription it saves the emitter and then either starts or aborts the operation, depending on
 * isDataValid. Subclasses end through finishOperationAndReturnResult or
 * finishOperationAndThrowException. Both disconnect the reader first and emit only once the
 * disconnect callback fires. The reader and emitter are plain instance fields shared by these
 * calls, so a second subscription replaces the emitter the first one would have used.
 */
package ru.fenvavo.mpos.service.hardware.smartpos.operations;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

import timber.log.Timber;

public abstract class SmartposOperationWithAutoDisconnectAndFeatureCallbackHandling<SuccessData>
        implements SmartposOperation<SuccessData> {

    protected CardReaderConv cardReader;
    private SingleEmitter<CommonResult<SuccessData>> emitter;

    @Override
    public final Single<CommonResult<SuccessData>> execute(CardReaderConv cardReader) {
        this.cardReader = cardReader;
        // Nothing touches the reader until someone subscribes. The emitter must be stored before
        // startOperation or abortOperation runs, because both may finish at once and read it.
        return Single.create(emitter -> {
            this.emitter = emitter;
            if (isDataValid()) {
                startOperation();
            } else {
                abortOperation();
            }
        });
    }

    protected void finishOperationAndReturnResult(CommonResult<SuccessData> result) {
        Timber.d(result.toString());
        disconnectAndMakeAction(() -> emitter.onSuccess(result));
    }

    protected void finishOperationAndThrowException(Throwable throwable) {
        Timber.d(throwable);
        disconnectAndMakeAction(() -> emitter.onError(throwable));
    }

    /**
     * The result is held back until onCardReaderForceDisconnected runs. If that callback never
     * fires, the Single never emits.
     */
    private void disconnectAndMakeAction(Runnable runnable) {
        this.cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                runnable.run();
            }
        });
    }

    protected abstract void startOperation();

    protected abstract void abortOperation();

    protected abstract boolean isDataValid();
}
