/*
 * Declares the contract between an outside application and the payment flow. The input call takes
 * the request as an operation code, JSON text, a calling application and a type code. The getters
 * expose request data such as the amount, goods, credentials, the reader and an earlier
 * operation's number. The output call takes an answer DTO with its operation, and getJsonResponse
 * returns text for the outside application.
 */
package ru.fenvavo.mpos.service.externalapplication;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.GetDetailsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.LimitTransactionList;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionNumber;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.data.ExtAppCardReaderContainer;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;

/**
 * Exchange with an outside application: takes its request, hands the request's data to the
 * payment flow and saves the answers for it.
 */
public interface ExternalApplicationModule {

    ExtAppCardReaderContainer getCardReaderData();

    boolean isAllowedToken();

    void clearInternalData();

    String getToken();

    String getPassword();

    String getLogin();

    void inputExternalApplicationData(String typeTransactionCode, String jsonStringRequest, String callApp, String typeCode);

    Long getAmount();

    List<GoodsData> getListOfGoodsData();

    TransactionNumber getNumberOfOperation();

    /**
     * Null is a possible result wherever the type comes from TypeOperationExtended.fromOperation,
     * which gives null for operations that run no transaction of their own.
     */
    TypeOperationExtended getOperationType();

    void outputExternalApplicationData(ExtAppResponseDto extAppResponseDto, ExtAppTypeOperation extAppTypeOperation);

    String getJsonResponse();

    String getEMail();

    Long getRGid();

    String getCardNumber();

    LimitTransactionList getLimitTransactionList();

    GetDetailsData getGetDetailsData();
}
