/*
 * Maps the first element of a kernel CVM result array to a ContactlessCvm: 0 means no CVM, 1 a
 * signature and 2 an online PIN, while a null array or any other value yields Na.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.quickpass;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvm;
import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ContactlessCvmParser;

public class ContactlessCvmParserQuickpass implements ContactlessCvmParser {
    @Override
    public ContactlessCvm parse(int[] cvm) {
        if (cvm == null) {
            return ContactlessCvm.Na;
        }

        // Only cvm[0] is read, so an empty non-null array throws ArrayIndexOutOfBoundsException.
        switch (cvm[0]) {
            case 0:
                return ContactlessCvm.NoCvm;
            case 1:
                return ContactlessCvm.Signature;
            case 2:
                return ContactlessCvm.OnlinePin;
        }

        return ContactlessCvm.Na;
    }
}
