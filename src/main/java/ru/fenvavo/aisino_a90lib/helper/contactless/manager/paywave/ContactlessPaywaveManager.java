/*
 * Adapts the PayWave kernel to the ContactlessManager contract by forwarding each call to the
 * static PayWave API and handing back its status code, so all kernel state lives in PayWave and
 * the class itself keeps no fields. Configuration calls load terminal parameters, applications and
 * CA public keys. The transaction calls then drive the kernel in stages: application selection,
 * pre-processing, preCvm (InitApp then ReadAppData), complete (restrictions, offline data
 * authentication, cardholder verification) and sendIssuerResults. Each stage stops at the first
 * non-zero kernel code and returns it.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave;

import android.util.Log;

import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.EMV_CAPK;
import com.vanstone.l2.PAYWAVE_TERM_PARAM;
import com.vanstone.l2.PayWave;

import ru.fenvavo.aisino_a90lib.enums.EmvCodes;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCallback;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvmParser;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessManager;
import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.Outcome;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

public class ContactlessPaywaveManager implements ContactlessManager {
    @Override
    public int addEmvParams(EmvParamDataExternal emvParamData) {
        // Reads the kernel's current parameters first, so fields the converter leaves untouched
        // keep their kernel values when the structure is written back; 0 is returned whatever Get
        // or Set report.
        PAYWAVE_TERM_PARAM param = new PAYWAVE_TERM_PARAM();
        PayWave.PayWave_GetParam_Api(param);
        EmvParamExternalToPaywaveParamsConverter converter = new EmvParamExternalToPaywaveParamsConverter();
        converter.forward(emvParamData, param);
        PayWave.PayWave_SetParam_Api(param);
        return 0;
    }

    @Override
    public int staticInit() {
        return PayWave.PayWave_Init_Api();
    }

    @Override
    public int dynamicInit(ContactlessCallback callback) {
        // Nothing to set up per transaction here: the callback is ignored and 0 is returned.
        return 0;
    }

    @Override
    public int addAid(ApplicationId applicationId) {
        return PayWave.PayWave_AddApp_Api(new ApplicationIdToPaywaveAppListConverter().forward(applicationId));
    }

    @Override
    public int addPublicKey(EMV_CAPK capk) {
        return PayWave.PayWave_AddCapk_Api(capk);
    }

    @Override
    public int clearAids() {
        PayWave.PayWave_ClearApp_Api();
        return 0;
    }

    @Override
    public int checkApplication(COMMON_PPSE_STATUS ppseStatus, boolean isContinue, int index) {
        // Only the PPSE status reaches the kernel; isContinue and index are ignored.
        return PayWave.PayWave_SelectApp_Api(ppseStatus);
    }

    @Override
    public int cardPreProcess(byte[] amount, byte[] processType, boolean erroHandle) {
        int res;

        // When erroHandle is false, the kernel gets null instead of processType.
        if (erroHandle) {
            res = PayWave.PayWave_PreProcess_Api(amount, processType);
        } else {
            res = PayWave.PayWave_PreProcess_Api(amount, null);
        }

        return res;
    }

    @Override
    public int preCvm(int[] outCome, int[] arqc, int[] arpc, int[] scrDataLen, Outcome outcome) {
        // InitApp must run before ReadAppData and fills outCome[0]. Any non-zero kernel code is
        // returned unchanged, except -111 from ReadAppData, which becomes -10000.
        int ret = PayWave.PayWave_InitApp_Api(outCome);
        if (ret != 0) {
            return ret;
        }

        // Logs the outcome code that InitApp wrote.
        Log.i("dw path:" , String.format("%d", outCome[0]));
        // An outCome[0] of 2 stops here with -1017, before any application data is read.
        if (outCome[0] == 2) {
            return EmvCodes.EMV_TRY_ANOTHER_INTERFACE.getCode();
        }

        ret = PayWave.PayWave_ReadAppData_Api();
        if (ret != 0) {
            if(ret == -111)
                return EmvCodes.EMV_CARD_READ_ERROR.getCode();
            else
                return ret;
        }

        // arqc[0] is set to 1 only when both kernel steps returned 0; arpc, scrDataLen and outcome
        // are left untouched.
        arqc[0] = 1;
        return ret;
    }

    @Override
    public int complete(
            int[] emvResult,
            int[] scriptsLength, int[] scripts, int[] arpc, Outcome outcome
    ) {
        // Runs three kernel steps in a fixed order, each only if the previous one returned 0;
        // emvResult, arpc and outcome are not used.
        int ret = PayWave.PayWave_ProcRestrictions_Api();
        if (ret != 0) {
            return ret;
        }

        ret = PayWave.PayWave_OfflineDataAuth_Api();
        if (ret != 0) {
            return ret;
        }

        // scriptsLength and scripts go to the kernel, and its code is returned unchanged.
        ret = PayWave.PayWave_VerifyCardholder_Api(scriptsLength, scripts);

        return ret;
    }

    @Override
    public int sendIssuerResults(int emvResult, int length, int arpcRep, int[] scripts) {
        // Forwards the issuer result, ARPC data and scripts directly to the kernel's completion
        // step.
        return PayWave.PayWave_Completion_Api(emvResult, length, arpcRep, scripts);
    }

    @Override
    public int scripts() {
        // No separate script step: always returns 0.
        return 0;
    }

    @Override
    public ContactlessCvm parseCvm(int[] cvm) {
        // A new parser is created on each call; the mapping from the array to a CVM is its job.
        ContactlessCvmParser parser = new ContactlessCvmParserPaywave();
        return parser.parse(cvm);
    }

    @Override
    public String formatTag(String tag, String value) {
        // The value is returned as is, and the tag is ignored.
        return value;
    }
}
