/*
 * Checks that Dictionary returns the phrase for its current language, Russian by default, and that
 * newInstanse with DefaultDictionary.dictionaries restores that default. The restore sits in
 * finally because getInstance hands out the instance every caller shares.
 */
package ru.fenvavo.aisinoprinterlib.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void givesThePhraseForTheCurrentLanguage() {
        assertEquals("X-ОТЧЕТ", Dictionary.getString(Message.XReport));
        Dictionary.getInstance().setLanguage(Language.EN);
        try {
            assertEquals("X-REPORT", Dictionary.getString(Message.XReport));
        } finally {
            Dictionary.newInstanse(DefaultDictionary.dictionaries);
        }
        assertEquals("X-ОТЧЕТ", Dictionary.getString(Message.XReport));
    }
}
