package ru.fenvavo.aisino_a90lib.commands;

import java.util.Arrays;

import ru.fenvavo.aisino_a90lib.commands.data.WriteKeyCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.enums.KcvCheckMode;
import ru.fenvavo.aisino_a90lib.enums.Key;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.helper.api.device.PedApiInterface;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.WriteKeyCommandResultData;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.errors.ErrorType;
import ru.fenvavo.aisino_common.handlers.WriteKeyCallbackHandler;

/**
 * Writes a key into the PED: a master key in clear, a working key encrypted under the source
 * (master) key. With KcvCheckMode.KCV the written key's check value must match the given one.
 */
public class WriteKeyCommand extends BaseCommand<WriteKeyCallbackHandler, CommandError, WriteKeyCommandResultData, WriteKeyCommandData> {
    private final PedApiInterface pedApi;

    public WriteKeyCommand(WriteKeyCallbackHandler callbackReceiver, WriteKeyCommandData data, ApiProvider apiProvider) {
        super(callbackReceiver, data, apiProvider);
        pedApi = apiProvider.getDeviceProxy().pedApi();
    }

    @Override
    public void execute(InvokerCallback invokerCallback) {
        super.execute(invokerCallback);
        byte[] key = Arrays.copyOf(ByteUtils.hexStringToBytes(data.getKey()), data.getKeyLength());
        Key destination = data.getDstKeyType();
        boolean master = destination == Key.MASTER;
        int spare = EncryptByCustomSessionKeyCommand.UnusedKeyIndex;
        // A working key is written and checked in the spare slot first, so that a refused key
        // leaves its own slot as it was; a refused one is reported from the spare slot.
        int index = master || (writeWorkingKey(spare, key) == 0 && checkValueMatches(spare)) ? destination.getIndex() : spare;
        int code = master ? pedApi.PEDWriteMKey_Api(index, 0x03, key) : writeWorkingKey(index, key);
        finishWithCheckValue(this, pedApi, code, master ? PedApiInterface.KEY_MASTER : PedApiInterface.KEY_WORK, index,
                data.getKcvCheckMode(), data.getKcvCheckBuf(), ErrorType.WRITE_KEY);
    }

    private int writeWorkingKey(int index, byte[] key) {
        return pedApi.PEDWriteWKey_Api(data.getSrcKeyType().getIndex(), index, PedApiInterface.MODE_ENCRYPTED_3DES, key);
    }

    private boolean checkValueMatches(int index) {
        byte[] kcv = new byte[3];
        return pedApi.PEDKcv_Api(PedApiInterface.KEY_WORK, index, kcv) == 0
                && matches(data.getKcvCheckMode(), data.getKcvCheckBuf(), ByteUtils.bytesToHexString(kcv));
    }

    private static boolean matches(KcvCheckMode mode, String expected, String checkValue) {
        return mode != KcvCheckMode.KCV || (expected != null && expected.toUpperCase().startsWith(checkValue));
    }

    /**
     * Reports the write's failure, a check value that differs from the expected one, or the check
     * value.
     */
    static void finishWithCheckValue(BaseCommand<?, CommandError, WriteKeyCommandResultData, ?> command, PedApiInterface pedApi, int writeCode,
                                     int keySet, int index, KcvCheckMode mode, String expected, ErrorType errorType) {
        byte[] kcv = new byte[3];
        if (writeCode != 0 || pedApi.PEDKcv_Api(keySet, index, kcv) != 0) {
            command.onResult(new CommandResult<>(null, new CommandError(String.valueOf(writeCode), "WriteKeyFailed", errorType.getCode())));
            return;
        }
        String checkValue = ByteUtils.bytesToHexString(kcv);
        if (!matches(mode, expected, checkValue)) {
            command.onResult(new CommandResult<>(null, new CommandError("-1", "KcvMismatch", errorType.getCode())));
            return;
        }
        command.onResult(new CommandResult<>(new WriteKeyCommandResultData(checkValue), null));
    }

    @Override
    protected void onSuccess(WriteKeyCommandResultData resultData) {
        super.onSuccess(resultData);
        callbackReceiver.onKeyWritten(resultData);
    }
}
