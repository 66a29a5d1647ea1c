/*
 * Stamps the server's answer with the process step and hands it, together with the operation type,
 * to the external application module. That module is the one given at construction, and
 * getExternalApplicationModule returns it too.
 */
package ru.fenvavo.mpos.service.internal.impl;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.externalapplication.ExternalApplicationModule;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;

/**
 * Saves the server's answers, with their step, for the outside application over the module;
 * while no outside application asked for anything, the module keeps nothing.
 */
public class ExternalApplicationServiceImpl implements ExternalApplicationService {

    private final ExternalApplicationModule externalApplicationModule;

    /**
     * The same module instance serves both methods for the whole life of this service.
     */
    public ExternalApplicationServiceImpl(ExternalApplicationModule externalApplicationModule) {
        this.externalApplicationModule = externalApplicationModule;
    }

    @Override
    public void saveServerInformationForExternalApplication(ExtAppResponseDto extAppResponseDto,
                                                            DynamicDataHolder dynamicDataHolder,
                                                            ExtAppTypeOperation extAppTypeOperation,
                                                            ProcessStep processStep) {
        // A null answer is still passed to the module; only the step stamp is skipped.
        if (extAppResponseDto != null) {
            // The step is set before output, so the module receives the answer with the step
            // already in it.
            extAppResponseDto.setProcessStep(processStep);
        }
        externalApplicationModule.outputExternalApplicationData(extAppResponseDto, extAppTypeOperation);
    }

    @Override
    public ExternalApplicationModule getExternalApplicationModule() {
        return externalApplicationModule;
    }
}
