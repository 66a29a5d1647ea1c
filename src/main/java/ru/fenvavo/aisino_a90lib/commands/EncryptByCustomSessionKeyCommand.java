/*
 * Writes the caller's hex key into working-key slot 10 of the PIN pad, encrypted under the given
 * master key index. It then either computes an ANSI X9.19 MAC over the hex data or encrypts it
 * with DES using that slot. The private result helper turns each encryption outcome into a hex
 * success or a CommandError. Both paths end in BaseCommand.onResult, so session expiry and the
 * invoker notice apply as usual.
 */
package ru.fenvavo.aisino_a90lib.commands;

import java9.util.function.Consumer;

import ru.fenvavo.aisino_a90lib.commands.data.EncryptByCustomSessionKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.data.DataForWorkingKeyEncryption;
import ru.fenvavo.aisino_a90lib.enums.AnsiType;
import ru.fenvavo.aisino_a90lib.enums.DataFormat;
import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.enums.EncryptType;
import ru.fenvavo.aisino_a90lib.helper.DeviceMacCalculator;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.api.device.PedApiInterface;
import ru.fenvavo.aisino_a90lib.helper.encryption.AbstractResultWithError;
import ru.fenvavo.aisino_a90lib.helper.encryption.DeviceEncoderFactory;
import ru.fenvavo.aisino_a90lib.helper.encryption.ErrorWithCodeAndMessage;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.EncryptByCustomSessionKeyCommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.errors.ErrorType;
import ru.fenvavo.aisino_common.handlers.EncryptByCustomSessionKeyCallbackHandler;

public class EncryptByCustomSessionKeyCommand extends BaseCommand<EncryptByCustomSessionKeyCallbackHandler, CommandError, EncryptByCustomSessionKeyCommandResultData, EncryptByCustomSessionKeyCommandData> {

	private final PedApiInterface pedApi;
	/**
	 * The same slot is written again on every run, so each command replaces the key left by the
	 * previous one.
	 */
	public static final int UnusedKeyIndex = 10;

	public EncryptByCustomSessionKeyCommand(EncryptByCustomSessionKeyCallbackHandler callbackReceiver, EncryptByCustomSessionKeyCommandData data, ApiProvider apiProvider) {
		super(callbackReceiver, data, apiProvider);

		pedApi = apiProvider.getDeviceProxy().pedApi();
	}

	@Override
	public void execute(InvokerCallback invokerCallback) {
		super.execute(invokerCallback);

		// The key arrives as hex text and is converted to raw bytes. The PED is told the bytes are
		// 3DES-encrypted under the master key.
		int resultCode = pedApi.PEDWriteWKey_Api(data.getMasterKeyIndex(), UnusedKeyIndex, PedApiInterface.MODE_ENCRYPTED_3DES, ByteUtils.hexStringToBytes(data.getKey()));

		if (resultCode != EmvCodes.EMV_OK.getCode()) {
			// Any non-OK write code is reported as "BadKey" with code -1, which becomes the string
			// "-1" in the CommandError.
			error(new ErrorWithCodeAndMessage("BadKey", -1));
			return;
		}

		switch (data.getEncryptionAlgorithm()) {
			case MAC:
				result(new DeviceMacCalculator(apiProvider.getDeviceProxy(), UnusedKeyIndex)
						.calculateMac(data.getFinalStringToEncrypt(), AnsiType.X_9_19, DataFormat.HEX), mac -> success(mac));
				break;
			case TRIPLE_DES:
				// The encoder is built for EncryptType.DES on slot 10. The input is decoded from
				// hex, and the encrypted bytes are turned back into a hex string for the callback.
				result(new DeviceEncoderFactory(null, apiProvider.getDeviceProxy())
						.createEncoder(null, new DataForWorkingKeyEncryption.EncryptionData(EncryptType.DES, UnusedKeyIndex))
						.encode(ByteUtils.hexStringToBytes(data.getFinalStringToEncrypt())), (bytes) -> success(ByteUtils.bytesToHexString(bytes)));

				break;
		}
	}

	private <T> void result(AbstractResultWithError<T, ErrorWithCodeAndMessage> outcome, Consumer<T> onResult) {
		// A non-null result is passed to the consumer; otherwise the outcome's error is reported.
		if (outcome.getResult() != null) {
			onResult.accept(outcome.getResult());
		} else {
			error(outcome.getError());
		}
	}

	private void success(String encryptedData) {
		onResult(new CommandResult<>(new EncryptByCustomSessionKeyCommandResultData(encryptedData), null));
	}

	private void error(ErrorWithCodeAndMessage error) {
		// Concatenating with "" turns the int code into text, so -1 becomes "-1". The error type
		// code marks the failure as coming from this command.
		onResult(new CommandResult<>(null, new CommandError("" + error.getCode(), error.getMessage(), ErrorType.ENCRYPT_BY_CUSTOM_SESSION_KEY.getCode())));
	}

	@Override
	protected void onSuccess(EncryptByCustomSessionKeyCommandResultData resultData) {
		// The base method only logs, so the callback receiver gets the data here.
		super.onSuccess(resultData);
		callbackReceiver.onDataEncrypted(resultData);
	}
}
