/*
 * Fills the shared card fields from a TransactionCardData result. addData copies the KSN, card
 * type and PIN block as given, then branches on card type. A magnetic stripe read takes the track
 * as encrypted data and derives the PIN and signature flags from the PIN block. Any other type
 * keeps the TLV string, sets the flags from the PIN bypass flag and parses card details out of the
 * TLV. The PIN block must be copied before the magnetic flags are computed, because they read it.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.parser.tlv.ParserTlvInMap;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;
import ru.fenvavo.cardreaderlib.readers.wangpos.TransactionCardData;
import ru.fenvavo.cardreaderlib.util.CompareUtils;
import ru.fenvavo.cardreaderlib.util.EmptyUtil;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CardDataWangPos extends CardData {
	//region constructor

	public CardDataWangPos() {
		super();
	}
	//endregion

	//region override
	@Override
	public void createWithObject(Object cardData) {
		TransactionCardData allData = (TransactionCardData) cardData;
		if (allData != null) {
			addData(allData);
		}
	}
	//endregion

	//region mask parsing
	private void addData(TransactionCardData allData) {
		this.fallback = false;
		// These assignments overwrite the fields even with null, unlike the null-skipping copies
		// used by the other parsers.
		this.ksn = allData.getKsn();
		this.cardType = allData.getCardType();
		this.pinData = allData.getPinBlock();

		EmptyUtil.setNotNullGotValue(allData::getEncryptedHashesContainer, this::setEncryptedHashesContainer);

		if (allData.getCardType() == CardTransType.MAGNETIC_STRIPE) {
			this.encryptData = allData.getTrack();
			// trackLen is the track's character count, or null when there is no track.
			this.trackLen = this.encryptData != null ? Integer.toString(this.encryptData.length()) : null;
			initPinAndSignIndicatorsMagnetic();
		} else {
			this.tlv = allData.getTlv();
			boolean byPass = allData.isPinByPass();
			initPinAndSignIndicatorsEmv(byPass);

			parseTlv(tlv);
		}
	}

	private void parseTlv(String tlv) {
		// The parsed map is keyed by tag-number strings. A null or empty map leaves every card
		// field untouched.
		Map<String, String> mapTlv = new ParserTlvInMap().createMap(tlv);
		if (mapTlv != null && mapTlv.size() > 0) {
			// A missing tag sets its field to null, and cardFormat is then computed from a number
			// that may be null.
			this.cardNumber = mapTlv.get(BaseEmvTag.PAN.getTagNumber());
			this.cardFormat = TransformerCardTransType.getTypeCard(this.cardNumber);
			this.terminalCapabilities = mapTlv.get(BaseEmvTag.TerminalCapabilities.getTagNumber());
			this.terminalVerificationResults = mapTlv.get(BaseEmvTag.TerminalVerificationResults.getTagNumber());
			this.transactionStatusInformation = mapTlv.get(BaseEmvTag.TransactionStatusInformation.getTagNumber());
			// The last four are taken only when the number has at least four characters, e.g.
			// 4111111111111234 gives 1234.
			this.last4DigitsCardNumber = ((this.cardNumber != null) && (this.cardNumber.length() >= 4)) ? this.cardNumber
					.substring(this.cardNumber.length() - 4, this.cardNumber.length()) : this.last4DigitsCardNumber;
			// An absent holder-name tag yields an empty string from buildHolderName, not null.
			this.setCardHolder(super.buildHolderName(mapTlv.get(BaseEmvTag.CardHolderName.getTagNumber())));
			this.cardExpireDate = mapTlv.get(BaseEmvTag.ApplicationExpirationDate.getTagNumber());
			this.applicationID = mapTlv.get(BaseEmvTag.ApplicationIdentifier.getTagNumber());

		}
	}

	/**
	 * если byPass не обнаружен, значит ввод ПИН-код пройден
	 */
	private void initPinAndSignIndicatorsEmv(boolean byPass) {
		// A bypassed PIN means no PIN was entered, so a signature is required.
		if (byPass) {
			this.pinEntered = false;
			this.signature = true;
		} else {                        //по умолчанию считаем, что ПИН-код введен
			this.pinEntered = true;
			this.signature = false;
		}
	}

	/**
	 * если пинкода нет, то значит ПИН-код не введен - подпись обязательна и наоборот
	 */
	private void initPinAndSignIndicatorsMagnetic() {
		// A null PIN block, or one that isFullZeroStringOrNull flags as all zeros, means no PIN,
		// so a signature is required.
		if (CompareUtils.isFullZeroStringOrNull(this.pinData)) {
			this.pinEntered = false;
			this.signature = true;
		} else {
			this.pinEntered = true;
			this.signature = false;
		}
	}
	//endregion
}
