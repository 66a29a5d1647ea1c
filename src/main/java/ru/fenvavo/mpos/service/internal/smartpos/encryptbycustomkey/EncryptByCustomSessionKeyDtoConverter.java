/*
 * Maps the internal request for protecting data with a custom session key to the hardware layer's
 * EncryptByCustomKeyDto, passing the reader type, data and session key straight through.
 */
package ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.encryptbycustomkey.external.EncryptByCustomKeyDto;

/**
 * The reader takes the algorithm by its name ("MAC" or "TRIPLE_DES").
 */
public class EncryptByCustomSessionKeyDtoConverter extends NullableConverter<EncryptByCustomSessionKeyDto, EncryptByCustomKeyDto> {

    @Override
    protected EncryptByCustomKeyDto convertForward(EncryptByCustomSessionKeyDto source) {
        // The session key's check value is not passed on, and a null algorithm becomes a null
        // name.
        return new EncryptByCustomKeyDto(source.getCardReaderType(), source.getData(), source.getSessionKey(),
                source.getEncryptionType() == null ? null : source.getEncryptionType().name());
    }
}
