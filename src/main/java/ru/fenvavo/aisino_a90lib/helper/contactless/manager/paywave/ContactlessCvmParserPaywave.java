package ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvmParser;

public class ContactlessCvmParserPaywave implements ContactlessCvmParser {
    @Override
    public ContactlessCvm parse(int[] cvm) {
        if (cvm == null) {
            return ContactlessCvm.Na;
        }
        switch (cvm[0]) {
            case 0:
                return ContactlessCvm.NoCvm;
            case 1:
                return ContactlessCvm.Signature;
            case 2:
                return ContactlessCvm.OnlinePin;
            default:
                return ContactlessCvm.Na;
        }
    }
}
