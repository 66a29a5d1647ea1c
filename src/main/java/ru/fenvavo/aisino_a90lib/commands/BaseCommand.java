/*
 * Base class for device commands: it holds the error callback, the API provider and the command
 * data, and a subclass adds the work in execute. The invoker callback is stored by execute, and
 * the session is stored by setSession. When a result arrives, onResult first tells the invoker
 * that the command finished. It then passes the error or the result data to onError or onSuccess,
 * but only while the session is not expired. Subclasses call super.execute before doing their work
 * and override onSuccess to forward the data.
 */
package ru.fenvavo.aisino_a90lib.commands;

import ru.fenvavo.aisino_a90lib.AisinoController;
import ru.fenvavo.aisino_a90lib.commands.data.CommandData;
import ru.fenvavo.aisino_a90lib.commands.handlers.CommandHandler;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.commands.manage.Session;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.CommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.handlers.ErrorCallback;

public abstract class BaseCommand<ErrCallback extends ErrorCallback, Error extends CommandError, ResultData extends CommandResultData, Data extends CommandData> implements Command, CommandHandler<Error, ResultData> {
	protected ErrCallback callbackReceiver;
	protected ApiProvider apiProvider;
	protected Data data;
	protected InvokerCallback invokerCallback;
	protected Session session;
	protected boolean expired;

	public BaseCommand(ErrCallback callbackReceiver, Data data, ApiProvider apiProvider) {
		this.callbackReceiver = callbackReceiver;
		this.data = data;
		this.apiProvider = apiProvider;
	}

	@Override
	public void expire() {
		this.expired = true;
	}

	@Override
	public boolean isExpire(Session session) {
		// A command counts as expired if the session passed in is not equal to the one given to
		// setSession, or if expire() was called.
		return !session.equals(this.session) || expired;
	}

	@Override
	public void execute(InvokerCallback invokerCallback) {
		this.invokerCallback = invokerCallback;
	}

	@Override
	public void setSession(Session session) {
		this.session = session;
	}

	@Override
	public String getTag() {
		// Class.toString adds a prefix, so the tag reads like "class
		// ru.fenvavo.aisino_a90lib.commands.EncryptByCustomSessionKeyCommand".
		return this.getClass().toString();
	}

	@Override
	public void onResult(CommandResult<Error, ResultData> commandResult) {
		// The invoker is told before the session check, so it learns the command finished even
		// when the result is then dropped.
		if (this.invokerCallback != null) {
			invokerCallback.onCommandExecuted(this);
		}
		// setSession must have been called before a result arrives, or this dereference fails.
		if (!this.session.isExpired()) {
			// An error wins over result data, which is read only when no error is set.
			if (commandResult.getError() != null) {
				this.onError(commandResult.getError());
			} else {
				this.onSuccess(commandResult.getResultData());
			}
		} else {
			AisinoController.log("v", "AisinoLibrary: " + getTag(), "CommandExpired: " + commandResult.toString());
		}
	}

	protected void onSuccess(ResultData resultData) {
		AisinoController.log("v", "AisinoLibrary: " + getTag(), "Success: " + resultData.toString());
	}

	protected void onError(Error error) {
		AisinoController.log("v", "AisinoLibrary: " + getTag(), error.toString());
		// Unlike onSuccess, the base error path already forwards to the receiver, so subclasses
		// need not override it.
		callbackReceiver.onError(error);
	}

	public String toString() {
		return this.data == null ? "null" : this.data.toString();
	}

	protected void unsupportedOperation(CommandResult<Error, ResultData> resultData) {
		this.onResult(resultData);
	}
}
