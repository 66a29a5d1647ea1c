/*
 * Copies a CardDataMapSoftPay holder into the shared card fields. createWithObject hands a
 * non-null holder to addData, which sets card type, plain track data and KSN. It then sets the PIN
 * and signature flags from the holder's verification type, a PIN block that is not all zeros, and
 * the MAC values. Finally parseTlvMap fills card, application and terminal fields from the EMV tag
 * map when one exists, skipping null or empty tag values so that earlier values are kept.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;
import ru.fenvavo.cardreaderlib.readers.softpay.CardDataMapSoftPay;
import ru.fenvavo.cardreaderlib.util.CompareUtils;
import ru.fenvavo.cardreaderlib.util.EmptyUtil;
import ru.fenvavo.cardreaderlib.util.UtilHex;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CardDataSoftPay extends CardData {
	//region constructor

	public CardDataSoftPay() {
		super();
	}
	//endregion

	//region override
	@Override
	public void createWithObject(Object cardData) {
		CardDataMapSoftPay allData = (CardDataMapSoftPay) cardData;
		if (allData != null) {
			addData(allData);
		}
	}
	//endregion

	//region mask parsing
	private void addData(CardDataMapSoftPay allData) {
		EmptyUtil.setNotNullGotValue(allData::getCardTransType, this::setCardType);
		// The holder's track data goes into track2Data. Encrypted Track 2 from the tag map goes to
		// encryptData instead, with its length in trackLen.
		EmptyUtil.setNotNullGotValue(allData::getTrackData, this::setTrack2Data);
		EmptyUtil.setNotNullGotValue(allData::getKsn, this::setKsn);

		final VerificationType verification = allData.getVerificationTypeContactless();
		// The PIN and signature flags are only touched when the holder provides a verification
		// type.
		if (verification != null) {
			EmptyUtil.setNotNullGotValue(verification::getPin, this::setPinEntered);
			EmptyUtil.setNotNullGotValue(verification::getSign, this::setSignature);
		}
		// When isFullZeroStringOrNull returns true the block counts as no PIN, and pinData keeps
		// its previous value.
		if (!CompareUtils.isFullZeroStringOrNull(allData.getPinBlock())) {
			this.pinData = allData.getPinBlock();
		}

		EmptyUtil.setNotNullGotValue(allData::getMacData, this::setMacData);
		EmptyUtil.setNotNullGotValue(allData::getAutoReversalMacData, this::setAutoReversalMacData);


		if (allData.getMap() != null) {
			Map<BaseEmvTag, String> tlvMap = allData.getMap();
			parseTlvMap(tlvMap);
		}
	}

	private void parseTlvMap(Map<BaseEmvTag, String> tlvMap) {

		// replaceAll removes every F, not just a trailing run, so 5413330089010434F gives
		// 5413330089010434 with last four 0434. A PAN shorter than four characters keeps the
		// previous last four.
		setDataField(tlvMap, BaseEmvTag.PAN, value -> {
			this.setCardNumber(value.replaceAll("F", ""));
			this.setCardFormat(TransformerCardTransType.getTypeCard(this.cardNumber));
			this.setLast4DigitsCardNumber((this.cardNumber.length() >= 4) ? this.cardNumber.substring(this.cardNumber.length() - 4) : this.last4DigitsCardNumber);
		});
		setDataField(tlvMap, BaseEmvTag.CardHolderName, value -> this.setCardHolder(super.buildHolderName(value)));
		setDataField(tlvMap, BaseEmvTag.ApplicationExpirationDate, this::setCardExpireDate);

		setDataField(tlvMap, BaseEmvTag.EncryptedTrack2Data, value -> {
			this.setTrackLen(Integer.toString(value.length()));
			this.setEncryptData(value);
		});
		setDataField(tlvMap, BaseEmvTag.ApplicationIdentifier, this::setApplicationID);
		// This runs after ApplicationIdentifier, so the terminal application identifier wins when
		// both tags hold values.
		setDataField(tlvMap, BaseEmvTag.TerminalApplicationIdentifier, this::setApplicationID);
		// The label arrives hex-encoded and is converted to text before it is stored.
		setDataField(tlvMap, BaseEmvTag.ApplicationLabel, value -> this.setApplicationLabel(UtilHex.convertHexToString(value)));
		setDataField(tlvMap, BaseEmvTag.TerminalIdentification, this::setTerminalID);
		setDataField(tlvMap, BaseEmvTag.TerminalCapabilities, this::setTerminalCapabilities);
		setDataField(tlvMap, BaseEmvTag.TerminalVerificationResults, this::setTerminalVerificationResults);
		setDataField(tlvMap, BaseEmvTag.TransactionStatusInformation, this::setTransactionStatusInformation);
	}
	//endregion
}
