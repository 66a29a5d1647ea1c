package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The outcome of reading a card reader's information, as the caller sees it.
 */
public class SelectReaderResultMapper {

    public Result transform(GetCardReaderInformationResult informationResult) {
        return new Result(informationResult.getResultType(), informationResult.getDescription(), informationResult.getResultCode());
    }
}
