// Stand-in for the terminal SDK's QuickPass (qUICS) kernel: works on the tapped card's data (see ClssKernel).
package com.vanstone.l2;

public class qUICS {
    private static final ClssKernel kernel = new ClssKernel();
    private static volatile QUICS_TERM_PARAM param = new QUICS_TERM_PARAM();

    public static void GetParam_Api(QUICS_TERM_PARAM target) {
        target.Common = param.Common.copy();
        target.TermTransQuali = param.TermTransQuali.clone();
    }

    public static void SetParam_Api(QUICS_TERM_PARAM source) {
        QUICS_TERM_PARAM copy = new QUICS_TERM_PARAM();
        copy.Common = source.Common.copy();
        copy.TermTransQuali = source.TermTransQuali.clone();
        param = copy;
    }

    public static int Init_Api() {
        return 0;
    }

    public static int AddApp_Api(EMV_APPLIST app) {
        return kernel.addApp(app);
    }

    public static int AddCapk_Api(EMV_CAPK capk) {
        return kernel.addCapk(capk);
    }

    public static void ClearApp_Api() {
        kernel.clearApps();
    }

    public static int SelectApp_Api(COMMON_PPSE_STATUS status, int index) {
        return kernel.select(status);
    }

    public static int PreProcess_Api(byte[] amount, byte[] processType) {
        return kernel.preProcess(amount);
    }

    public static int InitApp_Api(int[] outcome) {
        return kernel.initApp(outcome);
    }

    public static int ReadAppData_Api() {
        return kernel.readAppData("9F66", param.TermTransQuali);
    }

    public static int OfflineDataAuth_Api() {
        return kernel.offlineDataAuth();
    }

    public static int VerifyCardholder_Api(int[] cvm, int[] scripts) {
        return kernel.verifyCardholder(cvm);
    }
}
