/*
 * Adapts the qUICS kernel to the ContactlessManager contract by forwarding configuration and
 * transaction calls to the static qUICS API and returning its codes, with the kernel holding all
 * state. Terminal parameters are read, converted and written back. Applications are converted from
 * ApplicationId before they are added. complete runs offline data authentication and then
 * cardholder verification, stopping at the first non-zero code. sendIssuerResults never calls the
 * kernel: it only turns a non-zero emvResult into the declined code.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass;

import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.EMV_CAPK;
import com.vanstone.l2.QUICS_TERM_PARAM;
import com.vanstone.l2.qUICS;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCallback;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvmParser;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessManager;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.Outcome;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

public class ContactlessQuickpassManager implements ContactlessManager {
    @Override
    public int addEmvParams(EmvParamDataExternal emvParamDataExternal) {
        // Fetching the kernel parameters first keeps any fields the converter leaves untouched; 0
        // is returned regardless of the Get and Set results.
        QUICS_TERM_PARAM param = new QUICS_TERM_PARAM();
        qUICS.GetParam_Api(param);
        EmvParamExternalToQuickpassParamsConverter converter = new EmvParamExternalToQuickpassParamsConverter();
        converter.forward(emvParamDataExternal, param);
        qUICS.SetParam_Api(param);
        return 0;
    }

    @Override
    public int staticInit() {
        return qUICS.Init_Api();
    }

    @Override
    public int sendIssuerResults(int emvResult, int length, int arpcRep, int[] scripts) {
        // For example, emvResult 0 gives 0, while 1 or -1 gives the EMV_DECLINED code; length,
        // arpcRep and scripts are ignored.
        if (emvResult != 0) {
            return EmvCodes.EMV_DECLINED.getCode();
        }

        return 0;
    }

    @Override
    public int dynamicInit(ContactlessCallback callback) {
        // No per-transaction setup: the callback is ignored.
        return 0;
    }

    @Override
    public int addAid(ApplicationId applicationId) {
        return qUICS.AddApp_Api(new ApplicationIdToQuickpassAppListConverter().forward(applicationId));
    }

    @Override
    public int addPublicKey(EMV_CAPK capk) {
        return qUICS.AddCapk_Api(capk);
    }

    @Override
    public int clearAids() {
        qUICS.ClearApp_Api();
        return 0;
    }

    @Override
    public int checkApplication(COMMON_PPSE_STATUS ppseStatus, boolean isContinue, int index) {
        // The application index reaches the kernel along with the PPSE status; isContinue is
        // ignored.
        return qUICS.SelectApp_Api(ppseStatus, index);
    }

    @Override
    public int cardPreProcess(byte[] amount, byte[] processType, boolean erroHandle) {
        // When erroHandle is false, null is passed in place of processType.
        return (erroHandle)
                ? qUICS.PreProcess_Api(amount, processType)
                : qUICS.PreProcess_Api(amount, null);
    }

    @Override
    public int preCvm(int[] outCome, int[] arqc, int[] arpc, int[] scrDataLen, Outcome outcome) {
        // 初始化流程
        int ret = qUICS.InitApp_Api(outCome);
        if (ret != 0) {
            return ret;
        }
        // Unlike the PayWave flow, outCome is not inspected and ReadAppData codes pass through
        // unmapped.
        ret = qUICS.ReadAppData_Api();
        if (ret != 0) {
            return ret;
        }
        // arqc[0] becomes 1 only if both InitApp and ReadAppData returned 0.
        arqc[0] = 1;
        return ret;
    }

    @Override
    public int complete(int[] emvResult,
                        int[] scriptsLength, int[] scripts, int[] arpc, Outcome outcome) {
        int ret;
        // There is no processing-restrictions step before this one; emvResult, arpc and outcome
        // are unused.
        ret = qUICS.OfflineDataAuth_Api();
        if (ret != 0) {
            return ret;
        }
        // The verification result is returned unchanged to the caller.
        ret = qUICS.VerifyCardholder_Api(scriptsLength, scripts);
        return ret;
    }

    @Override
    public int scripts() {
        return 0;
    }

    @Override
    public String formatTag(String tag, String value) {
        // Tag values pass through unchanged.
        return value;
    }

    @Override
    public ContactlessCvm parseCvm(int[] cvm) {
        // A fresh parser is used on every call.
        ContactlessCvmParser parser = new ContactlessCvmParserQuickpass();
        return parser.parse(cvm);
    }
}
