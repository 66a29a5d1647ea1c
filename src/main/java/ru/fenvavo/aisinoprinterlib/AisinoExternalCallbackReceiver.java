package ru.fenvavo.aisinoprinterlib;

import ru.fenvavo.aisinoprinterlib.dto.ErrorPrinterData;
import ru.fenvavo.aisinoprinterlib.dto.InformationCheckData;
import ru.fenvavo.aisinoprinterlib.enums.TypePrint;

/**
 * The application's callback for the outcome of a print job, called on the main thread.
 */
public interface AisinoExternalCallbackReceiver {

    void onErrorPrinting(ErrorPrinterData errorPrinterData);

    void onCompletePrinting(TypePrint typePrint, InformationCheckData informationCheckData);
}
