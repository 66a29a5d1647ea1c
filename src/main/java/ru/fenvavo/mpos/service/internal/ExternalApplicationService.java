package ru.fenvavo.mpos.service.internal;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.externalapplication.ExternalApplicationModule;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;

/**
 * Saves the server's answers for the external application that asked for the operation.
 */
public interface ExternalApplicationService {

    void saveServerInformationForExternalApplication(ExtAppResponseDto extAppResponseDto,
                                                     DynamicDataHolder dynamicDataHolder,
                                                     ExtAppTypeOperation extAppTypeOperation,
                                                     ProcessStep processStep);

    /**
     * The exchange with the outside application whose operation runs now.
     */
    ExternalApplicationModule getExternalApplicationModule();
}
