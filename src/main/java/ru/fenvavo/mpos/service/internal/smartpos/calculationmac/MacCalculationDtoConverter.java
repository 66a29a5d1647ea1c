package ru.fenvavo.mpos.service.internal.smartpos.calculationmac;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;

/**
 * The reader takes the data and the key; the check value stays with the service.
 */
public class MacCalculationDtoConverter extends NullableConverter<MacCalculationDto,
        ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto> {

    @Override
    protected ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto convertForward(MacCalculationDto source) {
        return new ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationDto(
                source.getCardReaderType(), source.getMacData(), source.getMacKey());
    }
}
