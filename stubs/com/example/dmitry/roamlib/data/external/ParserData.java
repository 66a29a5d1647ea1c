// Stand-in for the ROAM reader SDK's ParserData: transaction data sent to the reader.
package com.example.dmitry.roamlib.data.external;

public class ParserData {
    private String terminalCapabilities;

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }
}
