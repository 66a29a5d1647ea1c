package ru.fenvavo.mpos.service.hardware.tid;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;

/**
 * Asks the reader for its terminal ids; the answer goes to the handler.
 */
public class CardReaderTIDManager {

    private final CardReaderConv cardReader;
    private final CardReaderTIDInternalHandler handler;

    public CardReaderTIDManager(CardReaderConv cardReader, CardReaderTIDInternalHandler handler) {
        this.cardReader = cardReader;
        this.handler = handler;
    }

    public void request() {
        cardReader.tidRequest(handler);
    }
}
