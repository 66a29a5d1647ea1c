/*
 * Completes the transaction after the host has answered, choosing the kernel by the interaction
 * type stored in the data. The contact helper gets the whole data, and the contactless helper also
 * gets the host's verdict as 0 or 1. In both cases the card accepts only when the helper returns
 * 0, and the transaction tags are then read back through the TLV helper. A swiped card, or any
 * other type, takes the host's verdict alone and returns no tags. The single onResult call carries
 * no error, so a decline reaches the handler as approved=false in onTransactionCompleted.
 */
package ru.fenvavo.aisino_a90lib.commands;

import java.util.Collections;
import java.util.Map;

import ru.fenvavo.aisino_a90lib.commands.data.CompleteTransactionCommandData;
import ru.fenvavo.aisino_a90lib.commands.manage.InvokerCallback;
import ru.fenvavo.aisino_a90lib.helper.HelperProvider;
import ru.fenvavo.aisino_a90lib.helper.api.ApiProvider;
import ru.fenvavo.aisino_a90lib.transaction.GetTlvHelper;
import ru.fenvavo.aisino_common.command.results.CommandResult;
import ru.fenvavo.aisino_common.command.results.CompleteTransactionCommandResultData;
import ru.fenvavo.aisino_common.enums.CardInteractionType;
import ru.fenvavo.aisino_common.enums.HostResponse;
import ru.fenvavo.aisino_common.errors.CommandError;
import ru.fenvavo.aisino_common.handlers.CompleteTransactionCallbackHandler;

/**
 * Hands the host's answer to the card's kernel. The transaction is approved when the host
 * approved with response code "00" and the card accepts it; a stripe card has only the host's word.
 */
public class CompleteTransactionCommand extends BaseCommand<CompleteTransactionCallbackHandler, CommandError, CompleteTransactionCommandResultData, CompleteTransactionCommandData> {
    private final HelperProvider helperProvider;

    public CompleteTransactionCommand(CompleteTransactionCallbackHandler callbackReceiver, CompleteTransactionCommandData data,
                                      ApiProvider apiProvider, HelperProvider helperProvider) {
        super(callbackReceiver, data, apiProvider);
        this.helperProvider = helperProvider;
    }

    @Override
    public void execute(InvokerCallback invokerCallback) {
        super.execute(invokerCallback);
        CardInteractionType type = data.getCardInteractionType();
        // Both parts must hold. ONLINE_APPROVE with any code other than "00", or "00" with any
        // other host response, counts as a host decline.
        boolean hostApproved = data.getHostResponseCode() == HostResponse.ONLINE_APPROVE && "00".equals(data.getRspCode());
        boolean approved;
        // This stays empty for the last branch, so a swiped card's result carries no tags.
        Map<String, String> tags = Collections.emptyMap();
        if (type == CardInteractionType.EMV) {
            // The contact kernel gets the whole data object and decides from it; hostApproved is
            // not passed here.
            approved = helperProvider.getContactHelper().complete(data) == 0;
            tags = helperProvider.getGetTlvHelper().getTags(type, GetTlvHelper.TransactionTags);
        } else if (type == CardInteractionType.CONTACTLESS_EMV || type == CardInteractionType.CONTACTLESS_TRACK) {
            // Example: ONLINE_APPROVE with "00" passes 0, and every other combination passes 1.
            // Approval still needs the kernel to return 0.
            approved = helperProvider.getContactlessHelper().complete(data, hostApproved ? 0 : 1) == 0;
            tags = helperProvider.getGetTlvHelper().getTags(type, GetTlvHelper.TransactionTags);
        } else {
            // This branch covers MAGNETIC_STRIPE and any type not named above; it has no kernel
            // and no tags.
            approved = hostApproved;
        }
        // A decline is still sent as success data with approved=false, never as a CommandError.
        onResult(new CommandResult<>(new CompleteTransactionCommandResultData(approved, tags), null));
    }

    @Override
    protected void onSuccess(CompleteTransactionCommandResultData resultData) {
        super.onSuccess(resultData);
        callbackReceiver.onTransactionCompleted(resultData);
    }
}
