/*
 * Parses server answers the way the service does and checks the derived values of the parsed
 * models. Readers are covered through their AID lists and merged limits, Currency through its old
 * and new keys, firmware through its size sum, and Access, WorkFlow and Params through their
 * attribute and text keys. Null entries in the JSON arrays are dropped from every list the tests
 * read. Test JSON is written with single quotes, and parse turns them into double quotes before
 * handing it to Gson.
 */
package ru.fenvavo.mpos.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.authorization.data.WorkFlow;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmwares;
import ru.fenvavo.mpos.service.data.dynamic.objects.Readers;
import ru.fenvavo.mpos.service.workflow.data.Params;

/**
 * The server's configuration, authorization and workflow answers, parsed as the service parses
 * them: only @Expose fields, keys as their @SerializedName.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerModelsTest {

    /**
     * One Gson instance serves all tests, since it keeps no state between fromJson calls.
     */
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * One reader and a null entry. The reader has reader-level limits for currency codes 643 and
     * 840 and its own capability values. It has four AID entries: a contact AID, a null, a
     * contactless AID with its own TC and a LIMIT for 643, and a plain contactless AID.
     */
    private static final String READERS = "{'Reader':[{'@rnum':'0001','@rtp':'AISINO_A90','@tc':'E0F8C8','@tca':'F000F0A001',"
            + "'CNLS':[{'@CD3':'643','@CTL':'300000','@CFL':'0'},{'@CD3':'840','@CTL':'5000'}],"
            + "'AID':[{'@RID':'A000000003','@TP':'CONTACT'},null,"
            + "{'@RID':'A000000004','@TP':'CONTACTLESS','@TC':'E068C8','LIMIT':[{'@CD3':'643','@CTL':'100000'}]},"
            + "{'@RID':'A000000658','@TP':'CONTACTLESS'}]},null]}";

    @Test
    public void readerSplitsItsAidsAndMergesTheAidLimitsOverTheReaderLimits() {
        List<Reader> readers = parse(READERS, Readers.class).getArrayOfReaders();
        // The null reader entry is dropped.
        assertEquals(1, readers.size());
        Reader reader = readers.get(0);
        assertSame(CardReaderType.AISINO_A90, reader.getCardReaderType());

        List<ApplicationIdentifier> contact = reader.getContactApplicationIdentifiers();
        // The null AID is dropped, and the contact list holds only the CONTACT entry.
        assertEquals(1, contact.size());
        assertEquals("A000000003", contact.get(0).getRegisteredAppProviderId());

        // The contact AID carries no LIMIT list, as contact AIDs do.
        List<ApplicationIdentifier> contactless = reader.getContactlessApplicationIdentifiers();
        assertEquals(2, contactless.size());
        ApplicationIdentifier own = contactless.get(0);
        ApplicationIdentifier plain = contactless.get(1);

        // The AID's own limit replaces the reader's for 643 (100000 over 300000), while the
        // reader's 840 limit of 5000 fills the gap.
        Map<String, String> ownLimits = limitsByCurrency(own.getContactlessLimits());
        assertEquals("100000", ownLimits.get("643"));
        assertEquals("5000", ownLimits.get("840"));
        // An AID with no LIMIT list takes all of the reader's limits.
        Map<String, String> readerLimits = limitsByCurrency(plain.getContactlessLimits());
        assertEquals("300000", readerLimits.get("643"));
        assertEquals("5000", readerLimits.get("840"));

        // An AID's own TC overrides the reader's @tc. The AID without one takes the reader's
        // value, and additional capabilities come from the reader's @tca.
        assertEquals("E068C8", own.getTerminalCapabilities());
        assertEquals("E0F8C8", plain.getTerminalCapabilities());
        assertEquals("F000F0A001", own.getAdditionalTerminalCapabilities());
    }

    @Test
    public void currencyTakesTheOldKeysOverTheNewOnesAndFormatsTheCodeWithAsciiDigits() {
        // When both key sets are present, the old keys @code, @nm and @exp win over NumberCode,
        // UnitName and Fraction, and code 8 is zero-padded to three digits.
        Currency both = parse("{'NumberCode':643,'@code':8,'UnitName':'Ruble','@nm':'Rubl',"
                + "'Fraction':2,'@exp':3}", Currency.class);
        Locale locale = Locale.getDefault();
        // Under an Arabic default locale the code must still use ASCII digits. The finally block
        // restores the locale so that later tests are not affected.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertEquals("008", both.getCurrency3DigitCode());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Rubl", both.getName());
        assertEquals(Integer.valueOf(3), both.getExponent());

        Currency fresh = parse("{'NumberCode':643,'UnitName':'Ruble','Fraction':2}", Currency.class);
        assertEquals("643", fresh.getCurrency3DigitCode());
        assertEquals(Integer.valueOf(2), fresh.getExponent());
        // With no numeric code at all, the 3-digit code is null.
        assertNull(parse("{'LetterCode':'RUB'}", Currency.class).getCurrency3DigitCode());
    }

    @Test
    public void readerFirmwareSizeIsTheSumOfItsFiles() {
        ReaderFirmwares firmwares = parse("{'firmware':[{'@id':7,'file':[{'@nm':'boot','@sz':1024},null,{'@nm':'app','@sz':300}]},{'@id':8}]}", ReaderFirmwares.class);
        ReaderFirmware firmware = firmwares.getListOfReaderFirmwares().get(0);
        // 1024 + 300 = 1324, the null file is skipped, and a firmware with no file list has size
        // 0.
        assertEquals(1324, firmware.getFirmwareSize());
        assertEquals(0, firmwares.getListOfReaderFirmwares().get(1).getFirmwareSize());
    }

    @Test
    public void accessWorkflowAndParamsReadTheirAttributeAndTextKeys() {
        // The null Process entry is dropped, leaving 2, and each entry's "#" key is its boolean
        // value.
        Access access = parse("{'@count':2,'Process':[{'@nm':'Refund','#':true},null,{'@nm':'Reversal','#':false}]}", Access.class);
        assertEquals(Long.valueOf(2), access.getCount());
        assertEquals(2, access.getProcessList().size());
        assertEquals(Boolean.TRUE, access.getProcessList().get(0).getValue());
        assertEquals(Boolean.FALSE, access.getProcessList().get(1).getValue());

        // The null Catalog and the leading null Register entry are dropped, so index 0 of each
        // list is the real element.
        WorkFlow workFlow = parse("{'Payment':[{'@fstep':'amount','@nm':'sale','Catalogs':{'count':1,'Catalog':[{'@nm':'goods'},null]}}],"
                + "'Register':[null,{'@fstep':'phone','@nm':'register'}]}", WorkFlow.class);
        WorkFlow.WorkFlowElement payment = workFlow.getPaymentWorkflow().get(0);
        assertEquals("amount", payment.getFirstStep());
        assertEquals("goods", payment.getCatalogs().getCatalogs().get(0).getName());
        assertEquals(1, payment.getCatalogs().getCatalogs().size());
        assertEquals("register", workFlow.getRegisterWorkflow().get(0).getName());

        // The leading null Param is dropped, so the real parameter is at index 0.
        Params params = parse("{'@count':1,'Param':[null,{'@nm':'phone','@needs':'O','@mask':'+7##########','@tp':'TEXT'}]}", Params.class);
        Params.Parameter parameter = params.getParametersList().get(0);
        assertEquals(Long.valueOf(1), params.getCount());
        assertEquals("phone O +7########## TEXT", parameter.getName() + " " + parameter.getOption() + " "
                + parameter.getMask() + " " + parameter.getType());
    }

    /** The answers are written with single quotes here for readability. */
    private <T> T parse(String json, Class<T> type) {
        // Every single quote becomes a double quote, so test JSON here cannot hold a literal
        // apostrophe.
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    private static Map<String, String> limitsByCurrency(List<ContactlessLimit> limits) {
        // A later limit with the same currency code would overwrite an earlier one in this map.
        Map<String, String> map = new HashMap<>();
        for (ContactlessLimit limit : limits) {
            map.put(limit.getCurrencyCode(), limit.getContactlessTransactionLimit());
        }
        return map;
    }
}
