package ru.fenvavo.aisino_a90lib.commands;

import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.commands.manage.Session;

/**
 * A device command run by the scheduler; it tells invokerCallback when it has finished.
 */
public interface Command {
    void expire();

    boolean isExpire(Session session);

    void execute(InvokerCallback invokerCallback);

    void setSession(Session session);

    String getTag();
}
