/*
 * Fills a payWave terminal record from the external EMV settings.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave;

import com.vanstone.l2.PAYWAVE_TERM_PARAM;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.EmvParamExternalToCommonParamsConverter;
import ru.fenvavo.aisino_a90lib.utils.ByteUtils;
import ru.fenvavo.aisino_a90lib.utils.RefactorUtils;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

/**
 * The common terminal settings, and the payWave TTQ when given.
 */
public class EmvParamExternalToPaywaveParamsConverter {
    public void forward(EmvParamDataExternal external, PAYWAVE_TERM_PARAM target) {
        // The common settings go into the record's embedded Common part.
        new EmvParamExternalToCommonParamsConverter().forward(external, target.Common);
        // The TTQ array is replaced, not filled, so its length follows the hex given: 8 hex
        // characters make 4 bytes.
        RefactorUtils.doIfNotNull(external.getPaywave_ttq(), it -> target.TTQ = ByteUtils.hexStringToBytes(it));
    }
}
