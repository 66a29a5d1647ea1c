/*
 * Parses a fiscal register response with Gson and checks two things: getAllFiscprops flattens
 * nested fiscprops depth-first, and toString writes the blocks in a fixed order, with null for
 * absent fields.
 */
package ru.fenvavo.mpos.service.hardware.printer.umka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.hardware.printer.umka.response.Response;
import ru.fenvavo.mpos.service.hardware.printer.umka.response.blocks.Data;

@RunWith(RobolectricTestRunner.class)
public class UmkaResponseTest {

    @Test
    public void aResponseWithNestedFiscalPropertiesParsesAndFlattensDepthFirst() {
        Response response = new Gson().fromJson("{\"protocol\":1,\"version\":\"1.0\","
                + "\"cashboxStatus\":{\"regNumber\":\"0000000001\",\"serial\":\"17000123\",\"cycleNumber\":5},"
                + "\"document\":{\"result\":0,\"data\":{\"docNumber\":12,\"docType\":3,\"name\":\"receipt\",\"fiscprops\":["
                + "{\"tag\":1059,\"fiscprops\":[{\"tag\":1030,\"value\":\"Tea\"},{\"tag\":1043,\"fiscprops\":[{\"tag\":1079,\"value\":\"100\"}]}]},"
                + "{\"tag\":1020,\"value\":\"100\",\"caption\":\"Total\"}]}}}", Response.class);

        Data data = response.getDocument().getData();
        // Expected order: 1059, its child 1030, its child 1043, then 1043's child 1079, and only
        // then the sibling 1020; each node comes before its children, and children before the next
        // sibling.
        assertEquals("1059 1030 1043 1079 1020", StreamSupport.stream(data.getAllFiscprops())
                .map(fiscprop -> String.valueOf(fiscprop.getTag())).collect(Collectors.joining(" ")));
        String text = response.toString();
        // cashboxStatus comes first in the text and the absent fsNumber prints as null.
        assertTrue(text, text.startsWith("cashboxStatus: regNumber: 0000000001, serial: 17000123, fsNumber: null, cycleNumber: 5, document: \n"
                + "result: 0, data: docNumber: 12, docType: 3, attachments: \n"));
        assertTrue(text, text.contains("tag: 1030, value: Tea") && text.contains("tag: 1020, value: 100, printable: null, caption: Total"));
        // protocol and version come last in the text although they come first in the JSON.
        assertTrue(text, text.endsWith("protocol: 1, version: 1.0"));
    }
}
