/*
 * ContactlessHelper calls staticInit and addEmvParams at setup and addAid and addPublicKey to load
 * data. For each card it then calls checkApplication, preCvm, complete and parseCvm, and
 * sendIssuerResults after the host answers.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager;

import com.vanstone.l2.COMMON_PPSE_STATUS;
import com.vanstone.l2.EMV_CAPK;

import ru.fenvavo.aisino_common.data.ApplicationId;
import ru.fenvavo.aisino_common.data.Outcome;
import ru.fenvavo.aisino_common.emv.EmvParamDataExternal;

/**
 * One contactless kernel: its parameters, applications and CA keys, and the steps of a transaction.
 */
public interface ContactlessManager {
    int addEmvParams(EmvParamDataExternal emvParamData);

    int staticInit();

    int dynamicInit(ContactlessCallback callback);

    int addAid(ApplicationId applicationId);

    int clearAids();

    int addPublicKey(EMV_CAPK capk);

    /**
     * ContactlessHelper treats 0 as the card accepting this kernel's application.
     */
    int checkApplication(COMMON_PPSE_STATUS ppseStatus, boolean isContinue, int index);

    int cardPreProcess(byte[] amount, byte[] processType, boolean erroHandle);

    int preCvm(int[] outCome, int[] arqc, int[] arpc, int[] scrDataLen, Outcome outcome);

    /**
     * ContactlessHelper reads the CVM from the second array after a 0 result and passes it to
     * parseCvm.
     */
    int complete(int[] emvResult, int[] scriptsLength, int[] scripts, int[] arpc, Outcome outcome);

    int sendIssuerResults(int emvResult, int length, int arpcRep, int[] scripts);

    int scripts();

    ContactlessCvm parseCvm(int[] cvm);

    String formatTag(String tag, String value);
}
