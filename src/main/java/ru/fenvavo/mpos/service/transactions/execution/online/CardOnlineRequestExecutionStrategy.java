/*
 * Posts the online card transaction built from the DTO and turns the server's generic error result
 * into a more specific result type before passing it on. Only WITH_ERROR answers are examined:
 * their result code string is parsed to a ResultCode, and for two codes the result type is
 * replaced. Repeats are forwarded unchanged to the same handler.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.network.TransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.card.OnlineCardTransactionRequest;

/**
 * Sends the card the reader read to the host for authorisation. The server's refusals name the
 * host's verdict: declined by the host, or the issuer out of reach.
 */
public class CardOnlineRequestExecutionStrategy {

    private final TransactionDto transactionDto;

    public CardOnlineRequestExecutionStrategy(TransactionDto transactionDto) {
        this.transactionDto = transactionDto;
    }

    public void createAndExecuteTransactionRequest(final InternalHandler<TransactionOutputData> handler) {
        RetrofitNetworkManager.getInstance().executePostRequest(new OnlineCardTransactionRequest(transactionDto), TransactionResponse.class,
                new NetworkCallbackReceiver<TransactionResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, TransactionResponse response) {
                        // Example: WITH_ERROR with a code that parses to DECLINED_BY_HOST becomes
                        // DECLINED_BY_HOST. WITH_ERROR with any other code, and every non-error
                        // type, stays as it arrived.
                        if (resultType == ResultType.WITH_ERROR && ResultCode.fromStringCode(resultCode) == ResultCode.DECLINED_BY_HOST) {
                            resultType = ResultType.DECLINED_BY_HOST;
                        } else if (resultType == ResultType.WITH_ERROR && ResultCode.fromStringCode(resultCode) == ResultCode.ISSUER_UNAVAILABLE) {
                            resultType = ResultType.ISSUER_UNAVAILABLE;
                        }
                        // The response object is passed even on errors. The handler receives the
                        // description, the original result code string and the possibly changed
                        // type together.
                        handler.onResult(new TransactionOutputData(resultType, description, resultCode, response));
                    }

                    @Override
                    public void onRepeat(int attempt) {
                        handler.onRepeat(attempt);
                    }
                });
    }
}
