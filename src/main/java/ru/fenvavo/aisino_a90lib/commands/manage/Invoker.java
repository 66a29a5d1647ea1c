package ru.fenvavo.aisino_a90lib.commands.manage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.fenvavo.aisino_a90lib.commands.Command;

/**
 * Runs commands and the scheduler's work on one worker thread. A command that finishes on another
 * thread reports back through that same worker, so the scheduler is only ever touched there.
 */
public class Invoker {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AisinoInvoker");
        thread.setDaemon(true);
        return thread;
    });
    private volatile InvokerCallback invokerCallback;

    public void setInvokerCallback(InvokerCallback invokerCallback) {
        this.invokerCallback = invokerCallback;
    }

    public void invoke(Command command) {
        post(() -> command.execute(executed -> post(() -> invokerCallback.onCommandExecuted(executed))));
    }

    public void post(Runnable runnable) {
        worker.execute(runnable);
    }
}
