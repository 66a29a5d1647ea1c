/*
 * Swaps the Terminal Capabilities for one fixed PAN and later restores them.
 * mutationTerminalCapabilitiesInTransactionData records the old value. When isIncluded is set and
 * data equals the PAN, it writes "E0B0C8" into the parser data. mutationTerminalCapabilitiesInMap
 * puts the recorded value back into a parameter map, so it has something to restore only after the
 * first call has run.
 */
package ru.fenvavo.cardreaderlib.readers.roam.testcases.conversion;

import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.external.enums.Parameter;

import java.util.Map;

public class TestCaseVisa23Instruction<T extends ParserData, U extends Parameter> extends TestCaseInstruction {

    private String oldTerminalCapabilities = null;

    private String newTerminalCapabilities = "E0B0C8";
    private String pan = "4761730000000010FFFF";

    /**
     * The old value is recorded on every call, even when no mutation happens.
     */
    public ParserData mutationTerminalCapabilitiesInTransactionData(T parserData,  String oldTerminalCapabilities, String data) {
        this.oldTerminalCapabilities = oldTerminalCapabilities;
        if (isIncluded && parserData != null && pan.equals(data)) {
            parserData.setTerminalCapabilities(newTerminalCapabilities);
        }
        return parserData;
    }

    public Map<U, Object> mutationTerminalCapabilitiesInMap(Map<U, Object> values, String data) {
        if (isIncluded && values != null) {
            //restore the original Terminal Capabilities in map
            if (oldTerminalCapabilities != null && oldTerminalCapabilities.length() == 6 && pan.equals(data)) {

                // Restores only a six-character saved value (three bytes in hex) and only for the
                // same PAN. The unchecked cast assumes the map accepts Parameter keys.
                values.put((U) Parameter.TerminalCapabilities, oldTerminalCapabilities);
            }
        }
        return values;
    }


}
