/*
 * Abstract base that maps a Roam reader's Parameter-keyed result map onto the shared card fields.
 * createWithObject casts the input and, when it is non-null, runs addData. addData copies each
 * non-empty value, clears an all-zero PIN block and converts the reader's card type. It then asks
 * the subclass's getVerificationType for the PIN and signature flags and may reclassify a
 * contactless EMV read as track data. Only after that does it take the encrypted track and
 * discretionary data, which depend on the final card type. The contactless mode given to the
 * constructor steers that reclassification.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import com.example.dmitry.roamlib.external.enums.CardType;
import com.example.dmitry.roamlib.external.enums.Parameter;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.ContactlessMode;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats.TransformerCardFormatType;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats.TransformerCardFormatTypeRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;
import ru.fenvavo.cardreaderlib.readers.roam.df6f.AnalyzerContactlessMode;
import ru.fenvavo.cardreaderlib.readers.roam.df6f.TypeCardAccess;
import ru.fenvavo.cardreaderlib.readers.roam.verification.Verification;
import ru.fenvavo.cardreaderlib.readers.roam.verification.VerificationFactoryMethod;
import ru.fenvavo.cardreaderlib.util.TrackCorrector;

public abstract class CardDataRoam extends CardData {
	//region inner field
	private ContactlessMode contactlessMode = ContactlessMode.DEFAULT;
	/**
	 * Converts the reader library's CardType into the CardTransType stored in cardType during
	 * addData.
	 */
	private TransformerCardFormatType transformerCardFormatType = new TransformerCardFormatTypeRoam();
	//endregion

	//region constructor
	public CardDataRoam(ContactlessMode contactlessMode) {
		// A null mode keeps ContactlessMode.DEFAULT.
		if (contactlessMode != null) {
			this.contactlessMode = contactlessMode;
		}
	}
	//endregion

	//region override
	@Override
	public void createWithObject(Object cardData) {
		Map<Parameter, Object> cardReaderData = (Map<Parameter, Object>) cardData;
		if (cardReaderData != null) {
			addData(cardReaderData);
		}
	}
	//endregion

	//region mask parsing
	private void addData(Map<Parameter, Object> cardReaderData) {

		if (cardReaderData.get(Parameter.PAN) != null) {
			String pan = cardReaderData.get(Parameter.PAN).toString();

			if (pan.length() != 0) {
				// Only runs of four F are removed, so 4111111111111111FFFF gives 4111111111111111
				// with last four 1111, while a single trailing F would stay.
				pan = pan.replace("FFFF", "");
				super.cardNumber = pan;
				super.cardFormat = TransformerCardTransType.getTypeCard(this.cardNumber);
				super.last4DigitsCardNumber = (pan.length() >= 4) ? pan.substring(pan.length() - 4, pan.length())
						: super.last4DigitsCardNumber;
			}
		}

		// A reader-supplied Last4PANDigits value overrides the last four derived from the PAN
		// above.
		if (cardReaderData.get(Parameter.Last4PANDigits) != null) {
			String last4DigitsCardNumber = cardReaderData.get(Parameter.Last4PANDigits).toString();
			if (last4DigitsCardNumber.length() != 0) {
				super.last4DigitsCardNumber = last4DigitsCardNumber;
			}
		}

		if (cardReaderData.get(Parameter.CardHolderName) != null) {
			String cardHolderName = cardReaderData.get(Parameter.CardHolderName).toString();
			if (cardHolderName.length() != 0) {
				super.cardHolder = cardHolderName;
			}
		}

		if (cardReaderData.get(Parameter.CardExpDate) != null) {
			String cardExpDate = cardReaderData.get(Parameter.CardExpDate).toString();
			if (cardExpDate.length() != 0) {
				super.cardExpireDate = cardExpDate;
			}
		}

		// This is checked after CardExpDate, so the application expiration date wins when both are
		// present.
		if (cardReaderData.get(Parameter.ApplicationExpirationDate) != null) {
			String applicationExpDate = cardReaderData.get(Parameter.ApplicationExpirationDate).toString();
			if (applicationExpDate.length() != 0) {
				super.cardExpireDate = applicationExpDate;
			}
		}

		if (cardReaderData.get(Parameter.KSN) != null) {
			String ksn = cardReaderData.get(Parameter.KSN).toString();
			if (ksn.length() != 0) {
				super.ksn = ksn;
			}
		}

		if (cardReaderData.get(Parameter.Track2Data) != null) {
			String track2Data = cardReaderData.get(Parameter.Track2Data).toString();
			if (track2Data.length() != 0) {
				super.track2Data = track2Data;
			}
		}

		if (cardReaderData.get(Parameter.ApplicationIdentifier) != null) {
			String applicationID = cardReaderData.get(Parameter.ApplicationIdentifier).toString();
			if (applicationID.length() != 0) {
				super.applicationID = applicationID;
			}
		}

		if (cardReaderData.get(Parameter.ApplicationLabel) != null) {
			String applicationLabel = cardReaderData.get(Parameter.ApplicationLabel).toString();
			if (applicationLabel.length() != 0) {
				super.applicationLabel = applicationLabel;
			}
		}

		if (cardReaderData.get(Parameter.TerminalIdentification) != null) {
			String terminalId = cardReaderData.get(Parameter.TerminalIdentification).toString();
			if (terminalId.length() != 0) {
				super.terminalID = terminalId;
			}
		}

		if (cardReaderData.get(Parameter.OnlinePINBlock) != null) {
			String pinData = cardReaderData.get(Parameter.OnlinePINBlock).toString();
			if (pinData.length() != 0) {
				super.pinData = pinData;
			}
		}

		// This is checked after OnlinePINBlock, so the encrypted ISO PIN block wins when both are
		// present.
		if (cardReaderData.get(Parameter.EncryptedIsoPinBlock) != null) {
			String pinData = cardReaderData.get(Parameter.EncryptedIsoPinBlock).toString();
			if (pinData.length() != 0) {
				super.pinData = pinData;
			}
		}

		//pin-блок зашифрованный нулями вместе с Null ставим null
		nullPinDataIfPinNotEnteredButNotNull(cardReaderData, super.pinData);

		if (cardReaderData.get(Parameter.CardType) != null) {
			CardType cardType = (CardType) cardReaderData.get(Parameter.CardType);
			super.cardType = transformerCardFormatType.transform(cardType);
		}

		// Verification uses the card type as converted just above, before the contactless
		// reclassification below. If the map has no CardType entry, whatever cardType already held
		// is used.
		Verification verification = new VerificationFactoryMethod().getVerification(super.cardType);
		if (verification != null) {
			VerificationType verificationType = getVerificationType(super.cardType, cardReaderData, verification);
			if(verificationType != null) {
				super.pinEntered = verificationType.getPin();
				super.signature = verificationType.getSign();
			}

		}

		// Only a CONTACTLESS_EMV read is analysed, and the contactless mode decides between TLV
		// and TRACK_DATA. Any other access type leaves cardType as it is.
		if (cardReaderData.get(Parameter.ContactlessInformationOut) != null
				&& super.cardType == CardTransType.CONTACTLESS_EMV) {
			Object tlv = cardReaderData.get(Parameter.ContactlessInformationOut);

			TypeCardAccess typeCardAccess = new AnalyzerContactlessMode()
					.getContactlessTypeCardAccess(tlv, this.contactlessMode);
			switch (typeCardAccess) {
				case TLV:
					super.cardType = CardTransType.CONTACTLESS_EMV;
					break;
				case TRACK_DATA:
					super.cardType = CardTransType.CONTACTLESS_TRACK;
					break;
			}
		}

		// This runs after the reclassification, so a contactless EMV read turned into
		// CONTACTLESS_TRACK also takes the encrypted track. trackLen comes from the corrected
		// track and is null when the corrector returns null.
		if (cardReaderData.get(Parameter.EncryptedTrack) != null
				&& super.cardType != null
				&& (CardTransType.MAGNETIC_STRIPE == super.cardType || CardTransType.CONTACTLESS_TRACK == super.cardType)) {
			String encryptData = cardReaderData.get(Parameter.EncryptedTrack).toString();
			if (encryptData.length() != 0) {
				super.encryptData = encryptData;
				super.encryptData = TrackCorrector.correctEncryptedTrack(super.encryptData);
				super.trackLen = super.encryptData != null ? Integer.toString(super.encryptData.length()) : null;

			}
		}

		// Discretionary data is taken only for CONTACTLESS_TRACK. A failed conversion leaves
		// trackRaw null, and extractDiscretionaryData then returns null.
		if (cardReaderData.get(Parameter.Track2DataMasterCard) != null
				&& super.cardType != null
				&& CardTransType.CONTACTLESS_TRACK == super.cardType) {
			String trackRaw = null;
			try {
				trackRaw = cardReaderData.get(Parameter.Track2DataMasterCard).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.discretionaryData = extractDiscretionaryData(trackRaw);
		}
	}

	/**
	 * Subclasses decide PIN and signature use from the converted card type, the raw map and the
	 * chosen verification. Returning null leaves both flags untouched.
	 */
	abstract VerificationType getVerificationType(CardTransType cardType, Map<Parameter, Object> cardReaderData, Verification verification);

	/**
	 * Returns at the first character that is not '0', keeping the PIN block. Only when every
	 * character is '0' is the field cleared.
	 */
	private void nullPinDataIfPinNotEnteredButNotNull(Map<Parameter, Object> cardReaderData, String pinData) {
		if (pinData != null) {
			for (char ch : pinData.toCharArray()) {
				if (ch != 0x30) return;
			}
			super.pinData = null;
		}
	}

	/**
	 * Finds the first uppercase D, or else a lowercase d, and returns the text starting eight
	 * characters after it. For 4111111111111111D25122010000 the D is at 16, so the result is the
	 * substring from 24, 0000.
	 */
	private String extractDiscretionaryData(String trackRaw) {
		String track = null;
		try {
			int separatorIndex = trackRaw.indexOf(68); // символ D
			if (separatorIndex < 0) {
				separatorIndex = trackRaw.indexOf(100);  //  d
			}

			// A separator at index 0 is treated as not found. A track too short past the
			// separator, or a null track, throws inside the try, and null is returned.
			if (separatorIndex > 0) {
				track = trackRaw.substring(separatorIndex + 8);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return track;
	}
	//endregion
}
