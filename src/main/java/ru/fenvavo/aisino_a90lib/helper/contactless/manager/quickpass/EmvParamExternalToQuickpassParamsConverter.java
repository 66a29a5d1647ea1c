/*
 * Fills a QuickPass terminal record from the external EMV settings.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass;

import com.vanstone.l2.QUICS_TERM_PARAM;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.EmvParamExternalToCommonParamsConverter;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_a90lib.utils.RefactorUtils;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

/**
 * The common terminal settings, and the terminal transaction qualifiers when given.
 */
public class EmvParamExternalToQuickpassParamsConverter {
    public void forward(EmvParamDataExternal external, QUICS_TERM_PARAM target) {
        // The common settings go into the record's embedded Common part.
        new EmvParamExternalToCommonParamsConverter().forward(external, target.Common);
        // TermTransQuali is replaced, not filled, so its length follows the hex given: 8 hex
        // characters make 4 bytes.
        RefactorUtils.doIfNotNull(external.getTermTransQuali(), it -> target.TermTransQuali = ByteUtils.hexStringToBytes(it));
    }
}
