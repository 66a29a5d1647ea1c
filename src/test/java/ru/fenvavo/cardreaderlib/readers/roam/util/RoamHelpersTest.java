/*
 * Calls Roam reader helpers directly, without a reader. It checks error text building, merging of
 * parameter maps, a TVR bit check, and a test-case instruction that swaps terminal capabilities
 * for one PAN and then restores them.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.external.enums.Command;
import com.example.dmitry.roamlib.external.enums.ErrorCode;
import com.example.dmitry.roamlib.external.enums.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.cardreaderlib.readers.roam.testcases.conversion.TestCaseVisa23Instruction;

@RunWith(RobolectricTestRunner.class)
public class RoamHelpersTest {

    @Test
    public void buildErrorMessageKeepsTheCodeTextOnlyForKnownCodes() {
        BuildErrorMessage builder = new BuildErrorMessage();
        // For these commands the text is "Ошибка : " plus the code's own text and a newline. The
        // ClearPublicKeys call returns a fixed device-initialisation message, and a null command
        // turns a timeout into a connection-timeout message.
        assertEquals("Ошибка : Операция отменена оператором\n", builder.create(ErrorCode.PIN_ENTRY_ABORTED, null, Command.ClearAIDsList));
        assertEquals("Ошибка : Транзакция отменена по timeout\n", builder.create(ErrorCode.TimeoutExpired, null, Command.KeyPadControl));
        assertEquals("Ошибка инициализации устройства (ключи RSA)", builder.create(ErrorCode.NonEMVCardOrCardError, "x", Command.ClearPublicKeys));
        assertEquals("Превышено время ожидания соединения с терминалом.", builder.create(ErrorCode.TimeoutExpired, null, null));
    }

    @Test
    public void updateObjectMergesNonNullValuesAndDropsAnUnsetPanSequenceNumber() {
        Map<Parameter, Object> old = new HashMap<>();
        old.put(Parameter.PAN, "1111");
        old.put(Parameter.KSN, "K1");
        Map<Parameter, Object> update = new HashMap<>();
        update.put(Parameter.PAN, "2222");
        update.put(Parameter.KSN, null);
        update.put(Parameter.PANSequenceNumber, "FF");
        // updateMapParameters copies only non-null values over the old map, so PAN becomes 2222
        // and KSN stays K1 despite the null. editMapParameters then removes the PAN sequence
        // number FF.
        Map<Parameter, Object> result = UpdateObject.editMapParameters(UpdateObject.updateMapParameters(old, update));

        assertEquals("2222", result.get(Parameter.PAN));
        assertEquals("K1", result.get(Parameter.KSN));
        assertFalse(result.containsKey(Parameter.PANSequenceNumber));
    }

    @Test
    public void timeoutClientReadsTvrByte3Bit4() {
        // The TVR is 5 bytes (10 hex), and byte 3 is hex characters 4 and 5. Value 08 has bit 4
        // (0x08) set, while F7 is 11110111 with exactly that bit clear. The 8-character string is
        // too short and gives false.
        assertTrue(TimeoutClient.isCheckTimeoutDuringEnterPin("0000080000"));
        assertFalse(TimeoutClient.isCheckTimeoutDuringEnterPin("0000F70000"));
        assertFalse(TimeoutClient.isCheckTimeoutDuringEnterPin("00000800"));
    }

    @Test
    public void visaTestCase23SwapsCapabilitiesForItsPanAndRestoresThem() {
        // The anonymous subclass's initializer sets isIncluded to true before the mutation calls.
        TestCaseVisa23Instruction<ParserData, Parameter> instruction = new TestCaseVisa23Instruction<ParserData, Parameter>() {{
            isIncluded = true;
        }};
        ParserData parserData = new ParserData();
        parserData.setTerminalCapabilities("E0F8C8");
        instruction.mutationTerminalCapabilitiesInTransactionData(parserData, "E0F8C8", "4761730000000010FFFF");
        // Byte 2 goes from F8 to B0, clearing 0x40 (enciphered PIN online) and 0x08 (no CVM) in
        // the 9F33 CVM byte for this PAN; the map call then puts E0F8C8 back.
        assertEquals("E0B0C8", parserData.getTerminalCapabilities());

        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.TerminalCapabilities, "E0B0C8");
        instruction.mutationTerminalCapabilitiesInMap(values, "4761730000000010FFFF");
        assertEquals("E0F8C8", values.get(Parameter.TerminalCapabilities));
    }
}
