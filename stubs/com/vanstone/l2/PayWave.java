// Stand-in for the terminal SDK's payWave kernel: works on the tapped card's data (see ClssKernel).
package com.vanstone.l2;

public class PayWave {
    private static final ClssKernel kernel = new ClssKernel();
    private static volatile PAYWAVE_TERM_PARAM param = new PAYWAVE_TERM_PARAM();

    public static void PayWave_GetParam_Api(PAYWAVE_TERM_PARAM target) {
        target.Common = param.Common.copy();
        target.TTQ = param.TTQ.clone();
    }

    public static void PayWave_SetParam_Api(PAYWAVE_TERM_PARAM source) {
        PAYWAVE_TERM_PARAM copy = new PAYWAVE_TERM_PARAM();
        copy.Common = source.Common.copy();
        copy.TTQ = source.TTQ.clone();
        param = copy;
    }

    public static int PayWave_Init_Api() {
        return 0;
    }

    public static int PayWave_AddApp_Api(EMV_APPLIST app) {
        return kernel.addApp(app);
    }

    public static int PayWave_AddCapk_Api(EMV_CAPK capk) {
        return kernel.addCapk(capk);
    }

    public static void PayWave_ClearApp_Api() {
        kernel.clearApps();
    }

    public static int PayWave_SelectApp_Api(COMMON_PPSE_STATUS status) {
        return kernel.select(status);
    }

    public static int PayWave_PreProcess_Api(byte[] amount, byte[] processType) {
        return kernel.preProcess(amount);
    }

    public static int PayWave_InitApp_Api(int[] outcome) {
        return kernel.initApp(outcome);
    }

    public static int PayWave_ReadAppData_Api() {
        return kernel.readAppData("9F66", param.TTQ);
    }

    public static int PayWave_ProcRestrictions_Api() {
        return 0;
    }

    public static int PayWave_OfflineDataAuth_Api() {
        return kernel.offlineDataAuth();
    }

    public static int PayWave_VerifyCardholder_Api(int[] cvm, int[] scripts) {
        return kernel.verifyCardholder(cvm);
    }

    /** 0 when the host approved (emvResult 0), -9 otherwise. */
    public static int PayWave_Completion_Api(int emvResult, int length, int arpcRep, int[] scripts) {
        return emvResult == 0 ? 0 : -9;
    }
}
