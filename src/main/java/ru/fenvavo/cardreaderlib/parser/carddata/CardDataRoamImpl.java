package ru.fenvavo.cardreaderlib.parser.carddata;

import com.example.dmitry.roamlib.external.enums.Parameter;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.ContactlessMode;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.roam.verification.Verification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.VerificationTagsData;

/**
 * Card data of a ROAM read; the verification is decided from the PIN data, the terminal
 * capabilities and the contactless information (DF6F) in the reader's map.
 */
public class CardDataRoamImpl extends CardDataRoam {

    public CardDataRoamImpl(ContactlessMode contactlessMode) {
        super(contactlessMode);
    }

    @Override
    VerificationType getVerificationType(CardTransType cardType, Map<Parameter, Object> cardReaderData, Verification verification) {
        Object terminalCapabilities = cardReaderData.get(Parameter.TerminalCapabilities);
        Object df6f = cardReaderData.get(Parameter.ContactlessInformationOut);
        verification.installParameters(new VerificationTagsData(terminalCapabilities != null ? terminalCapabilities.toString() : null,
                pinData, null, null, df6f != null ? df6f.toString() : null, null));
        return verification.getVerificationType();
    }
}
