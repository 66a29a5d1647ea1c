/*
 * Maps the Roam library's card-type enum onto the library-wide CardTransType, one result per Roam
 * value.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats;

import com.example.dmitry.roamlib.external.enums.CardType;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class TransformerCardFormatTypeRoam implements TransformerCardFormatType<CardType> {

    /**
     * Null for a null card type.
     */
    @Override
    public CardTransType transform(CardType readerCardType) {
        // Guards the switch below, which throws NullPointerException on a null enum.
        if (readerCardType == null) {
            return null;
        }
        switch (readerCardType) {
            case MagneticStripe:
                return CardTransType.MAGNETIC_STRIPE;
            case ContactEMV:
                return CardTransType.CONTACT_EMV;
            case ContactlessEMV:
                return CardTransType.CONTACTLESS_EMV;
            // Every Roam value besides the three named ones becomes CONTACTLESS_TRACK, so a value
            // added to the Roam enum would land here rather than fail.
            default:
                return CardTransType.CONTACTLESS_TRACK;
        }
    }
}
