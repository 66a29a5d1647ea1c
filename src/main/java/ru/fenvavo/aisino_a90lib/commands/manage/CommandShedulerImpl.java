/*
 * Runs commands one at a time through the invoker and queues the rest until the running one
 * reports completion. The active flag marks a command in flight. Each command is stamped with the
 * current session, and reset expires that session so commands stamped with it are dropped when the
 * queue is next drained.
 */
package ru.fenvavo.aisino_a90lib.commands.manage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.fenvavo.aisino_a90lib.AisinoController;
import ru.fenvavo.aisino_a90lib.commands.Command;

public class CommandShedulerImpl implements CommandSheduler {
    private final String TAG="AisinoLibrary: "+getClass().getSimpleName();

    private ArrayList<Command> commandList;
    private Invoker invoker;
    private AtomicBoolean active;
    private Session session;

    public CommandShedulerImpl(Invoker invoker) {
        this.invoker = invoker;
        active=new AtomicBoolean();
        init();
    }

    // Expires the previous session so that commands bound to it are skipped
    private void init() {
        // Replacing the list discards anything still queued, and clearing active lets the next
        // added command start at once.
        commandList = new ArrayList<>();
        if (session!=null){
            session.expire();
        }
        session=new Session();
        active.set(false);
    }

    @Override
    public void onCommandExecuted(Command command) {
        // Expired commands at the head are removed through the iterator, so the first live one
        // ends up at index 0 and remove(0) takes exactly it; example: queue [A expired, B, C]
        // drops A, runs B and leaves C queued.
        Iterator<Command>commandIterator=commandList.iterator();
        while (commandIterator.hasNext()){
            Command nextCommand=commandIterator.next();
            if(nextCommand.isExpire(session)){
                commandIterator.remove();
                AisinoController.log("v","AisinoLibrary: "+command.getTag(),"Normal command removed");
            }else{
                AisinoController.log("v","AisinoLibrary: "+command.getTag(),"Expired command removed");
                active.set(true);
                executeCommand(commandList.remove(0));
                return;
            }
        }
        // Reached only when the queue has been emptied, so the next addCommand executes
        // immediately.
        active.set(false);
    }

    @Override
    public void addCommand(Command command) {
        command.setSession(session);
        if(!active.get()) {
            active.set(true);
            executeCommand(command);
        }else {
            commandList.add(command);
        }
    }

    @Override
    public void addCommandList(List<Command> commandList) {
        for (Command command:commandList) {
            command.setSession(session);
        }
        if (!active.get()){
            active.set(true);
            // Takes the first element out of the caller's own list; the remainder is queued before
            // the first one runs.
            Command firstCommand=commandList.remove(0);
            this.commandList.addAll(commandList);
            executeCommand(firstCommand);
        }else {
            this.commandList.addAll(commandList);
        }
    }

    private void executeCommand(Command command){
        AisinoController.log("v",TAG,session.toString());
        invoker.invoke(command);
    }

    @Override
    public void reset() {
        init();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }


}
