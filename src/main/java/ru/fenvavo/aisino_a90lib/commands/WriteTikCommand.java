/*
 * Converts the hex key and KSN to bytes and writes them in one PED call. It then reuses
 * WriteKeyCommand.finishWithCheckValue, which reads the check value from the KEY_TIK set at the
 * same group index. That call turns the write code, the check value comparison or the check value
 * itself into the result.
 */
package ru.fenvavo.aisino_a90lib.commands;

import java.util.Arrays;

import ru.fenvavo.aisino_a90lib.commands.data.WriteTikCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.api.device.PedApiInterface;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.WriteKeyCommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.errors.ErrorType;
import ru.fenvavo.aisino_common.handlers.WriteKeyCallbackHandler;

/**
 * Writes a DUKPT initial key (TIK) with its KSN into the PED's key group, checked like a key.
 */
public class WriteTikCommand extends BaseCommand<WriteKeyCallbackHandler, CommandError, WriteKeyCommandResultData, WriteTikCommandData> {
    private final PedApiInterface pedApi;

    public WriteTikCommand(WriteKeyCallbackHandler callbackReceiver, WriteTikCommandData data, ApiProvider apiProvider) {
        super(callbackReceiver, data, apiProvider);
        pedApi = apiProvider.getDeviceProxy().pedApi();
    }

    @Override
    public void execute(InvokerCallback invokerCallback) {
        super.execute(invokerCallback);
        // The key bytes are zero-padded or cut to getKeyLength. Example: 32 hex digits give 16
        // bytes; a length of 16 keeps them all, and a length of 24 adds 8 zero bytes.
        int code = pedApi.PEDWriteTIK_Api(data.getGroupIndex(), data.getEncryptType().getCode(),
                Arrays.copyOf(ByteUtils.hexStringToBytes(data.getKey()), data.getKeyLength()), ByteUtils.hexStringToBytes(data.getKsn()));
        // A failed write or check value read becomes a WRITE_TIK error carrying the write code. A
        // mismatch under KcvCheckMode.KCV becomes code -1.
        WriteKeyCommand.finishWithCheckValue(this, pedApi, code, PedApiInterface.KEY_TIK, data.getGroupIndex(),
                data.getKcvCheckMode(), data.getKcvCheckBuf(), ErrorType.WRITE_TIK);
    }

    @Override
    protected void onSuccess(WriteKeyCommandResultData resultData) {
        super.onSuccess(resultData);
        callbackReceiver.onKeyWritten(resultData);
    }
}
