/*
 * Base holder for the card number, last four digits, holder name, expiry, a clear card number and
 * Mifare data, with plain accessors plus helpers that subclasses use while parsing reader output.
 * setDataField looks up a tag in an EMV tag map and passes its value to a setter only when the
 * value is non-null and non-empty. That lets parsers call it for every tag without blanking fields
 * that are already set. buildHolderName turns a hex-encoded name into text.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import java9.util.function.Consumer;

import ru.fenvavo.cardreaderlib.data.MifareData;
import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.cardreaderlib.util.UtilHex;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CommonCardData {
	//region inner field
	protected String cardNumber = null;
	protected String last4DigitsCardNumber = null;
	protected String cardHolder = null;
	protected String cardExpireDate = null;
	/**
	 * The constructor does not reset cardFormat, so it stays DEFAULT until a parser assigns one.
	 */
	protected CardFormatType cardFormat = CardFormatType.DEFAULT;
	protected String clearCardNumber;
	protected MifareData mifareData;
	//endregion

	//region constructor
	public CommonCardData() {
		this.cardNumber = null;
		this.clearCardNumber = null;
		this.last4DigitsCardNumber = null;
		this.cardHolder = null;
		this.cardExpireDate = null;
		this.mifareData = null;
	}
	//endregion

	//region getters and setters
	public String getCardNumber() {
		return this.cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getLast4DigitsCardNumber() {
		return this.last4DigitsCardNumber;
	}

	public void setLast4DigitsCardNumber(String last4DigitsCardNumber) {
		this.last4DigitsCardNumber = last4DigitsCardNumber;
	}

	public String getCardHolder() {
		return this.cardHolder;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public String getCardExpireDate() {
		return this.cardExpireDate;
	}

	public void setCardExpireDate(String cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
	}

	public String getClearCardNumber() {
		return this.clearCardNumber;
	}

	public void setClearCardNumber(String clearCardNumber) {
		this.clearCardNumber = clearCardNumber;
	}

	public MifareData getMifareData() {
		return mifareData;
	}

	public void setMifareData(MifareData mifareData) {
		this.mifareData = mifareData;
	}
	//endregion

	//region mask parsing
	protected String buildHolderName(String tag) {
		// A null tag returns an empty string rather than null. Otherwise the hex is decoded as
		// US-ASCII, e.g. 4142 becomes AB.
		String cardHolder = "";
		if (tag != null) {
			try {
				cardHolder = new String(UtilHex.fromHexString(tag), "us-ascii");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
		}
		return cardHolder;
	}


	/**
	 * A null or empty argument, or a null consumer, skips the call and leaves the target field
	 * unchanged.
	 */
	protected void setIfNotNullAndNotEmpty(Consumer<String> consumer, String arg) {
		if (arg != null && !arg.isEmpty() && consumer != null)
			consumer.accept(arg);
	}

	/**
	 * The map must be non-null, since map.get on a null map throws NullPointerException. An empty
	 * value is passed on to setIfNotNullAndNotEmpty, which drops it.
	 */
	protected void setDataField(Map<BaseEmvTag, String> map, BaseEmvTag parameter, Consumer<String> setter) {
		if (map.get(parameter) != null) {
			setIfNotNullAndNotEmpty(setter, map.get(parameter));
		}
	}


	//endregion
}
