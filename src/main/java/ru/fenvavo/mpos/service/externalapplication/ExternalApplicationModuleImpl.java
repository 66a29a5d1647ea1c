/*
 * Bridges a calling external application and the payment service. An incoming JSON request is
 * parsed, its credentials are copied into the process-wide ExternalApplicationHolder singleton,
 * and responses are serialized back to JSON and stored through a saver chosen per calling app and
 * exchange type. Most getters only read the current holder state, so they reflect whatever the
 * last packed request set. A response is stored by outputExternalApplicationData, and read by
 * getJsonResponse, only after inputExternalApplicationData has created a saver. clearInternalData
 * calls ExternalApplicationHolder.init on that same shared holder.
 */
package ru.fenvavo.mpos.service.externalapplication;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import ru.fenvavo.mpos.service.data.ExternalApplicationHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.GetDetailsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.LimitTransactionList;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionNumber;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.data.ExtAppCardReaderContainer;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppExchangeType;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.JsonManager;
import ru.fenvavo.mpos.service.externalapplication.json.convertion.CreateRequestDataFactoryMethod;
import ru.fenvavo.mpos.service.externalapplication.json.convertion.CreateRequestDataStrategy;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;
import ru.fenvavo.mpos.service.externalapplication.json.object.request.ExtAppBaseRequest;
import ru.fenvavo.mpos.service.externalapplication.json.object.response.ExtAppBaseResponse;
import ru.fenvavo.mpos.service.externalapplication.json.packaging.request.PackagingRequestFactoryMethod;
import ru.fenvavo.mpos.service.externalapplication.json.packaging.response.PackagingResponseFactoryMethod;
import ru.fenvavo.mpos.service.externalapplication.preference.SaverExternalDataManager;
import ru.fenvavo.mpos.service.externalapplication.preference.SaverExternalDataManagerAbstractFactoryImpl;
import ru.fenvavo.mpos.service.network.serialization.DeserializationException;
import ru.fenvavo.mpos.service.network.serialization.SerializationException;

public class ExternalApplicationModuleImpl implements ExternalApplicationModule {

    private final Context context;
    private final JsonManager jsonManager;
    /**
     * Replaced on every inputExternalApplicationData call and null until the first one, so later
     * responses go to the saver created most recently.
     */
    private SaverExternalDataManager saverPreferencesManager;

    public ExternalApplicationModuleImpl(Context context) {
        this.context = context;
        jsonManager = new JsonManager();
        // The single initialized manager is shared by every request strategy and by response
        // serialization in this instance.
        jsonManager.init();
    }

    @Override
    public ExtAppCardReaderContainer getCardReaderData() {
        return new ExtAppCardReaderContainer(ExternalApplicationHolder.getInstance().getCardReaderType(), ExternalApplicationHolder.getInstance().getCardReaderNumer());
    }

    @Override
    public boolean isAllowedToken() {
        String token = ExternalApplicationHolder.getInstance().getToken();
        // An empty token counts as not allowed, exactly like a null one.
        return token != null && token.length() > 0;
    }

    @Override
    public void clearInternalData() {
        ExternalApplicationHolder.init();
    }

    @Override
    public String getToken() {
        return ExternalApplicationHolder.getInstance().getToken();
    }

    @Override
    public String getPassword() {
        return ExternalApplicationHolder.getInstance().getPassword();
    }

    @Override
    public String getLogin() {
        return ExternalApplicationHolder.getInstance().getLogin();
    }

    @Override
    public void inputExternalApplicationData(String typeTransactionCode, String jsonStringRequest, String callApp, String typeCode) {
        // The saver is created before parsing so that a response, including an error response for
        // a failed parse, can be stored below.
        saverPreferencesManager = new SaverExternalDataManagerAbstractFactoryImpl().createSaverPreferencesManagerInterface(context, callApp, ExtAppExchangeType.getByCode(typeCode));
        ExtAppTypeOperation extAppTypeOperation = ExtAppTypeOperation.getByCode(typeTransactionCode);
        CreateRequestDataStrategy requestDataStrategy = CreateRequestDataFactoryMethod.create(extAppTypeOperation, jsonStringRequest, jsonManager);
        ExtAppResponseDto extAppResponseDto = new ExtAppResponseDto();
        ExtAppBaseRequest extAppBaseRequest = null;
        try {
            // On success the default response DTO is kept. On a DeserializationException or
            // NullPointerException the DTO carries the exception message instead, and
            // extAppBaseRequest stays null.
            extAppBaseRequest = requestDataStrategy.fillingData();
        } catch (DeserializationException e) {
            e.printStackTrace();
            extAppResponseDto = new ExtAppResponseDto("", e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            extAppResponseDto = new ExtAppResponseDto("", e.getMessage());
        }
        // Runs even after a failed parse; with a null request the base packData copies nothing
        // into the holder.
        PackagingRequestFactoryMethod.create(extAppTypeOperation, extAppBaseRequest, ExternalApplicationHolder.getInstance()).packData();
        // A response is stored at once with operation type UNKNOWN, so it tells only whether
        // parsing succeeded.
        outputExternalApplicationData(extAppResponseDto, ExtAppTypeOperation.UNKNOWN);
    }

    @Override
    public Long getAmount() {
        // Stays null, not zero, when the goods list is null or empty, so callers can tell "no
        // goods" from a zero total.
        Long summa = null;
        List<GoodsData> extAppGoodsList = ExternalApplicationHolder.getInstance().getGoodsList();
        if (extAppGoodsList != null && extAppGoodsList.size() > 0) {
            summa = 0l;
            for (GoodsData extAppModelGoodsData : extAppGoodsList) {
                // Each line adds price times quantity scaled by ten to the minus exponent, rounded
                // half-even per line before summing. For example, price 1999 with quantity 1500
                // and exponent 3 gives 1999 × 1.500 = 2998.5, which rounds to 2998.
                summa += BigDecimal.valueOf(extAppModelGoodsData.getOriginalPrice()).multiply(BigDecimal.valueOf(extAppModelGoodsData.getQuantity(),
                        extAppModelGoodsData.getQuantityExponent())).setScale(0, RoundingMode.HALF_EVEN).longValue();
            }
        }
        return summa;
    }

    @Override
    public List<GoodsData> getListOfGoodsData() {
        return ExternalApplicationHolder.getInstance().getGoodsList();
    }

    @Override
    public TransactionNumber getNumberOfOperation() {
        return ExternalApplicationHolder.getInstance().getTransactionNumber();
    }

    @Override
    public TypeOperationExtended getOperationType() {
        return ExternalApplicationHolder.getInstance().getTypeOperation();
    }

    @Override
    public void outputExternalApplicationData(ExtAppResponseDto extAppResponseDto, ExtAppTypeOperation extAppTypeOperation) {
        // A null DTO is replaced by a default one, so a response is still built and stored.
        if (extAppResponseDto == null) {
            extAppResponseDto = new ExtAppResponseDto();
        }
        ExtAppBaseResponse data = new PackagingResponseFactoryMethod().build(extAppResponseDto, extAppTypeOperation);
        String json = null;
        try {
            json = jsonManager.getSerializer().serialize(data);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
        // Without an earlier inputExternalApplicationData call the response is dropped without
        // notice.
        if (saverPreferencesManager != null) {
            saverPreferencesManager.save(json);
        }
    }

    @Override
    public String getJsonResponse() {
        if (saverPreferencesManager != null) {
            // Returns the JSON most recently saved through the current saver, which may itself be
            // null.
            return saverPreferencesManager.getJsonData();
        }
        return null;
    }

    @Override
    public String getEMail() {
        return ExternalApplicationHolder.getInstance().getMail();
    }

    @Override
    public Long getRGid() {
        return ExternalApplicationHolder.getInstance().getRgid();
    }

    @Override
    public String getCardNumber() {
        return ExternalApplicationHolder.getInstance().getCardNumber();
    }

    @Override
    public LimitTransactionList getLimitTransactionList() {
        return ExternalApplicationHolder.getInstance().getLimitTransactionList();
    }

    @Override
    public GetDetailsData getGetDetailsData() {
        return ExternalApplicationHolder.getInstance().getGetDetailsData();
    }

}
