/*
 * A one-slot box for an InformationCheckData. The setter is package-private, so only this package
 * writes it. The volatile field lets a thread read a value set on another thread; until the setter
 * runs, the getter gives null.
 */
package ru.fenvavo.aisinoprinterlib.operation.instruction.strategy;

import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;

/**
 * Carries a job's result from its instruction to PrintingAsyncTask.
 */
public class PrintInstructionResultDataHolder {
    private volatile InformationCheckData informationCheckData;

    public InformationCheckData getInformationCheckData() {
        return informationCheckData;
    }

    void setInformationCheckData(InformationCheckData informationCheckData) {
        this.informationCheckData = informationCheckData;
    }
}
