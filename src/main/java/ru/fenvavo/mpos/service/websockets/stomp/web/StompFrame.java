package ru.fenvavo.mpos.service.websockets.stomp.web;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One STOMP 1.2 frame: the command line, "name:value" header lines, a blank line, the body and a
 * NUL. Header values are taken as they are (destinations and ids need no escaping).
 */
public class StompFrame {

    private final String command;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body = "";

    public StompFrame(String command) {
        this.command = command;
    }

    public StompFrame header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public StompFrame body(String body) {
        this.body = body;
        return this;
    }

    public String getCommand() {
        return command;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public String getBody() {
        return body;
    }

    /**
     * Lines may end in "\r\n"; the first of a repeated header counts.
     */
    public static StompFrame parse(String text) {
        int end = text.indexOf("\n\n");
        String head = end < 0 ? text : text.substring(0, end);
        String[] lines = head.replace("\r", "").split("\n");
        StompFrame frame = new StompFrame(lines[0].trim());
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                frame.headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
            }
        }
        if (end >= 0) {
            String rest = text.substring(end + 2);
            int nul = rest.indexOf('\0');
            frame.body = nul < 0 ? rest : rest.substring(0, nul);
        }
        return frame;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet()) {
            text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        return text.append('\n').append(body).append('\0').toString();
    }
}
