/*
 * Derives the verification type of a contactless application from two hex bytes of the df6f tag
 * and from the PIN data, and stores it in the inherited verificationType field. PIN counts as
 * supported only when the PIN data is non-null, is not sixteen zeros and the first byte has bit
 * 128 set.
 */
package ru.fenvavo.cardreaderlib.readers.roam.verification;

import ru.fenvavo.cardreaderlib.enums.VerificationType;

/**
 * Отвечает за верификацию бесконтактной программы
 */
public class ContactlessVerification extends Verification {

    @Override
    public void installParameters(VerificationTagsData verificationTagsData) {
        String df6f = verificationTagsData.getDf6f();
        String pinData = verificationTagsData.getPinData();

        Boolean pinSupported = false;
        Boolean signatureSupported = false;

        // df6f must be non-null and hold at least four hex characters, since only its first two
        // bytes are read.
        String firstByteString = df6f.substring(0, 2);
        String secondByteString = df6f.substring(2, 4);

        int firstByteNum = Integer.parseInt(firstByteString, 16);
        int secondByteNum = Integer.parseInt(secondByteString, 16);

        //Байт 1
        if (pinData !=null && !pinData.equals("0000000000000000") && ((firstByteNum & 128) != 0)) {
            //Оффлайн/онлайн ПИН бит
            pinSupported = true;
        }

        if ((secondByteNum & 1) != 0) {
            //Подпись
            signatureSupported = true;
        }

        //Байт 2
        Boolean signatureResult = false;
        // Bits are applied in order, so a later bit overrides an earlier one: with df6f 8001 and
        // non-zero PIN data, pin and signature both end true; with 8003 both end false; with 8005
        // both end null.
        if ((secondByteNum & 2) != 0) {
            //Отключена проверка ПИНа, подпись тоже не учитывается
            pinSupported = false;
        } else {
            signatureResult = signatureSupported;
        }

        Boolean signatureVerification = null;
        if ((secondByteNum & 4) != 0) {
            //Оба признака остаются не заданными
            pinSupported = null;
        } else {
            signatureVerification = signatureResult;
        }

        verificationType = VerificationType.getVerificationType(pinSupported, signatureVerification);
    }
}
