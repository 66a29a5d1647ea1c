/*
 * Fills the shared card fields from a CardDataMapAisino holder. createWithObject copies the card
 * type and hash container first. addData then reads EMV tag values from the holder's tag map
 * through setDataField, takes the KSN and a non-zero PIN block, and asks a verification object
 * chosen by card type whether PIN or signature was used. Raw track data from the holder is applied
 * last, so it overrides Track 2 found in the tags. The card type must be set before addData runs,
 * because the verification choice reads it.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.aisino.CardDataMapAisino;
import ru.fenvavo.cardreaderlib.readers.aisino.verification.VerificationFactoryMethodAisino;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;
import ru.fenvavo.cardreaderlib.readers.roam.verification.Verification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.VerificationTagsData;
import ru.fenvavo.cardreaderlib.util.CompareUtils;
import ru.fenvavo.cardreaderlib.util.EmptyUtil;
import ru.fenvavo.cardreaderlib.util.UtilHex;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CardDataAisino extends CardData {
	//region constructor

	public CardDataAisino() {
		super();
	}
	//endregion

	//region override
	@Override
	public void createWithObject(Object cardData) {
		// tlvMap stays null when the holder is null, and a null map skips addData entirely.
		Map<BaseEmvTag, String> tlvMap = null;
		CardDataMapAisino allData = (CardDataMapAisino) cardData;
		if (allData != null) {
			tlvMap = allData.getMap();
			EmptyUtil.setNotNullGotValue(allData::getCardTransType, this::setCardType);
			EmptyUtil.setNotNullGotValue(allData::getEncryptedHashesContainer, this::setEncryptedHashesContainer);
		}
		// A non-null map means the holder was non-null, so the holder getters in this call are
		// only reached when it exists.
		if (tlvMap != null)
			addData(tlvMap, allData.getKsn(), allData.getPinBlock(), allData.getVerificationTypeContactless());

		// Raw track data, when present, replaces any encrypted Track 2 taken from the tags, and its length too.
		if (allData != null && allData.getTrackData() != null) {
			this.setTrackLen(Integer.toString(allData.getTrackData().length()));
			this.encryptData = allData.getTrackData();
		}
	}
	//endregion

	//region mask parsing
	private void addData(Map<BaseEmvTag, String> tlvMap, String ksn, String pinBlock, VerificationType verificationTypeContactless) {
		// Every F is stripped from the PAN, so 4111111111111111F becomes 4111111111111111 with
		// last four 1111. A PAN shorter than four characters keeps the previous last-four value.
		setDataField(tlvMap, BaseEmvTag.PAN, value -> {
			this.setCardNumber(value.replaceAll("F", ""));
			this.setCardFormat(TransformerCardTransType.getTypeCard(this.cardNumber));
			this.setLast4DigitsCardNumber((this.cardNumber.length() >= 4) ? this.cardNumber.substring(this.cardNumber.length() - 4) : this.last4DigitsCardNumber);
		});
		setDataField(tlvMap, BaseEmvTag.CardHolderName, value -> this.setCardHolder(super.buildHolderName(value)));
		setDataField(tlvMap, BaseEmvTag.ApplicationExpirationDate, this::setCardExpireDate);
		// The KSN is only overwritten when the holder supplies one.
		if (ksn != null)
			this.ksn = ksn;
		// The PIN block is copied only when isFullZeroStringOrNull returns false. The
		// OnlinePINBlock tag handled further down can still replace it.
		if (!CompareUtils.isFullZeroStringOrNull(pinBlock))
			this.pinData = pinBlock;
		setDataField(tlvMap, BaseEmvTag.EncryptedTrack2Data, value -> {
			this.setTrackLen(Integer.toString(value.length()));
			this.setEncryptData(value);
		});

		setDataField(tlvMap, BaseEmvTag.ApplicationIdentifier, this::setApplicationID);
		// This runs after ApplicationIdentifier, so when both tags hold values the terminal
		// application identifier wins.
		setDataField(tlvMap, BaseEmvTag.TerminalApplicationIdentifier, this::setApplicationID);
		setDataField(tlvMap, BaseEmvTag.ApplicationLabel, value -> this.setApplicationLabel(UtilHex.convertHexToString(value)));
		setDataField(tlvMap, BaseEmvTag.TerminalIdentification, this::setTerminalID);
		setDataField(tlvMap, BaseEmvTag.OnlinePINBlock, this::setPinData);
		setDataField(tlvMap, BaseEmvTag.TerminalCapabilities, this::setTerminalCapabilities);
		setDataField(tlvMap, BaseEmvTag.TerminalVerificationResults, this::setTerminalVerificationResults);
		setDataField(tlvMap, BaseEmvTag.TransactionStatusInformation, this::setTransactionStatusInformation);

		VerificationTagsData params;
		// The verification is picked by the cardType set in createWithObject. A null verification
		// leaves pinEntered and signature unchanged.
		Verification verification = new VerificationFactoryMethodAisino().getVerification(this.cardType);
		if (verification != null) {
			String cardHolderVerificationMethodResult = tlvMap.get(BaseEmvTag.CardholderVerificationMethodResult);
			String transPersonalIdentNumData = tlvMap.get(BaseEmvTag.TransactionPersonalIdentificationNumberData);
			String contactlessInformationOut = tlvMap.get(BaseEmvTag.ContactlessInformationOut);

			// These parameters read terminalCapabilities and pinData as set by the tag parsing
			// above, so this block has to stay after those setDataField calls.
			params = new VerificationTagsData(this.terminalCapabilities, this.pinData,
					cardHolderVerificationMethodResult, transPersonalIdentNumData,
					contactlessInformationOut, verificationTypeContactless);
			verification.installParameters(params);
			VerificationType verificationType = verification.getVerificationType();
			// A null verification type leaves the PIN and signature flags as they were.
			if (verificationType != null) {
				this.pinEntered = verificationType.getPin();
				this.signature = verificationType.getSign();
			}
		}
	}
	//endregion
}
