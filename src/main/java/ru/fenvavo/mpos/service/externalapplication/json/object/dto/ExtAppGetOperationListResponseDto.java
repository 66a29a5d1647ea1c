package ru.fenvavo.mpos.service.externalapplication.json.object.dto;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

/**
 * Answer with the operations of a closed day for an external application.
 */
public class ExtAppGetOperationListResponseDto extends ExtAppResponseDto {

    private final List<Transaction> operations;

    public ExtAppGetOperationListResponseDto(String code, String resultString, List<Transaction> operations) {
        super(code, resultString);
        this.operations = operations;
    }
}
