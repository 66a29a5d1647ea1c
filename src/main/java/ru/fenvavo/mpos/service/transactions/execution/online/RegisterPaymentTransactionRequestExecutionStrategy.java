package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataParameters;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.HttpClientConfiguration;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.commons.utils.EmptyUtils;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * Базовая реализация интерфейса {@link OnlineRequestExecutionStrategy}, предназначенная для регистрации транзакции
 * в банке.
 * В дочерних классах переопределяется метод {@link #formRequestData()}, метод для получения
 * класса ответа {@link #getResponseClass()} и метод
 * {@link #getRequest(TransactionTypeConv, DataTransferObject)} для получения модели запроса
 * {@linkplain ru.fenvavo.mpos.service.network.request.BaseRequest BaseRequest}. Метод
 * {@link #createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler)} выполняет запрос
 * на регистрацию платежа.
 * Запросы на регистрацию выполняются по методу POST.
 *
 * @param <T> обработчик транзакций.
 */
public abstract class RegisterPaymentTransactionRequestExecutionStrategy<T extends TransactionInternalHandler> implements
        OnlineRequestExecutionStrategy<T, RegisterTransactionResponse,
                TransactionRegisterInternalCallbackHandler> {

    /**
     * Applied only when a timeout is resolved. Without one, the request runs with the manager's
     * default configuration, including its attempts.
     */
    protected final int attemptsNumberDefault = 5;
    protected final int timeoutDefault = 350;
    protected final TransactionDto transactionDto;
    protected final PIDataParameters parameters;


    public RegisterPaymentTransactionRequestExecutionStrategy(TransactionDto transactionDto,
                                                              PIDataParameters parameters) {
        this.transactionDto = transactionDto;
        this.parameters = parameters;
    }

    /**
     * Выполнение запроса на регистрацию транзакции
     * @param transactionRegisterInternalCallbackHandler обработчик транзакции
     */
    @Override
    public final void createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler
                                                                 transactionRegisterInternalCallbackHandler) {
        // Subclass data is formed first because the request model is built from it. The method is
        // final, so subclasses supply the parts but cannot change this sequence.
        DataTransferObject formRequestData = formRequestData();
        Class<? extends RegisterTransactionResponse> responseClass = getResponseClass();
        BaseRequest request = getRequest(transactionDto.getTransactionType(), formRequestData);
        // May be null. That null flows through to executePostRequest and selects the overload
        // without a custom configuration.
        Integer timeout = getTimeoutParameter();
        HttpClientConfiguration clientConfiguration =  getClientConfiguration(timeout);
        executePostRequest(request, responseClass, transactionRegisterInternalCallbackHandler, clientConfiguration);
    }

    /**
     * Получение клиентской конфигурации на основании таймаута
     * @param timeout таймаут запроса
     * @return HttpClientConfiguration
     */
    protected HttpClientConfiguration getClientConfiguration(Integer timeout){
        // A null timeout yields no custom configuration, not a configuration with a default
        // timeout.
        if(timeout != null) {
            return setAttemptsHttpClientConfiguration(timeout, attemptsNumberDefault);
        } else {
            return null;
        }
    }


    /**
     * Получение числа таймаута запросов
     * @return таймаут запросов
     */
    protected Integer getTimeoutParameter() {
        // Without parameters there is no per-operation timeout.
        if(parameters == null) {
            return null;
        }
        return   EmptyUtils.getLastNotNullGotValue(parameters::getOperationTimeout);
    }

    /**
     * Метод, вызывающий исполнение запроса через RetrofitNetworkManager
     * @param request модель запроса
     * @param responseClass класс ответа
     * @param transactionRegisterInternalCallbackHandler callback-обработчик ответа
     * @param httpClientConfiguration клиентская конфигурация
     */
    protected void executePostRequest(
            BaseRequest request,
            Class responseClass,
            TransactionRegisterInternalCallbackHandler
                    transactionRegisterInternalCallbackHandler,
            HttpClientConfiguration httpClientConfiguration) {

        // A custom configuration selects the overload that takes it. Otherwise the manager's own
        // client configuration is used. Both wrap the handler in the same callback receiver.
        if (httpClientConfiguration != null) {
            RetrofitNetworkManager.getInstance().executePostRequest(
                    request,
                    responseClass, new RegisterTransactionRequestNetworkCallbackReceiver
                            (transactionRegisterInternalCallbackHandler), httpClientConfiguration);
        } else {
            RetrofitNetworkManager.getInstance().executePostRequest(
                    request,
                    responseClass, new RegisterTransactionRequestNetworkCallbackReceiver
                            (transactionRegisterInternalCallbackHandler));
        }
    }

    /**
     * Метод, формирующий конфиг на основе параметров
     * @param timeout параметр таймаута
     * @param attemptsNumber количество попыток
     * @return HttpClientConfiguration
     */
    protected HttpClientConfiguration setAttemptsHttpClientConfiguration(int timeout, int attemptsNumber) {
        // Only timeout and attempts differ from the manager's current configuration. URL, gzip
        // flag, content type and server choice are copied over. For example, a timeout of 30 gives
        // the default URL and settings with timeout 30 and 5 attempts.
        HttpClientConfiguration defaultConfig = RetrofitNetworkManager.getInstance().getHttpClientConfiguration();
        return HttpClientConfiguration.createConfiguration(defaultConfig.getUrl(), defaultConfig.isGzipEnabled(),
                timeout, attemptsNumber, defaultConfig.getContentType(), defaultConfig.getServerChoose());
    }


    /**
     * Абстрактный метод, формирующий специализированные данные
     * @return DataTransferObject
     */
    protected abstract DataTransferObject formRequestData();

    /**
     * Абстрактный метод, формирующий запрос
     * @param transactionTypeConv тип транзакции
     * @param dataTransferObject объект данных
     * @return BaseRequest
     */
    protected abstract BaseRequest getRequest(TransactionTypeConv transactionTypeConv,
                                              DataTransferObject dataTransferObject);

    /**
     * Получение класса ответа
     * @return класс ответа
     */
    protected abstract Class<? extends RegisterTransactionResponse> getResponseClass();
}
