package ru.fenvavo.mpos.service.internal.smartpos.checkkcv;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.websockets.kcv.KcvKeyData;
import ru.fenvavo.mpos.service.websockets.kcv.KeyTypeConverter;

/**
 * Key type names become the hardware's key types through {@link KeyTypeConverter}; an unknown name
 * throws IllegalArgumentException. Without key data there is nothing to check: the result is null,
 * and the module's operation fails.
 */
public class CheckKcvDtoConverter extends NullableConverter<CheckKcvDto,
        ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto> {

    private final KeyTypeConverter keyTypeConverter = new KeyTypeConverter();

    @Override
    protected ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto convertForward(CheckKcvDto source) {
        KcvKeyData keyData = source.getKeyData();
        if (keyData == null) {
            return null;
        }
        return new ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvDto(
                source.getCardReaderType(), keyData.getKcv(), convertKeyType(keyData.getKeyType()),
                keyData.getKeyValue(), convertKeyType(keyData.getMasterKeyType()));
    }

    private KeyType convertKeyType(String name) {
        ru.fenvavo.mpos.service.websockets.kcv.KeyType keyType = keyTypeConverter.convert(name);
        return keyType == null ? null : KeyType.valueOf(keyType.name());
    }
}
