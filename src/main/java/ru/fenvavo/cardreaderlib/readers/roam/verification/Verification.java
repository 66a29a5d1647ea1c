/*
 * Abstract base for verification logic that holds the chosen verificationType. Subclasses set it
 * in installParameters, and the protected helpers set it from a CVM result, from a given type or
 * from a default rule. Each verify helper returns true when it assigned the field and false when
 * it left it unchanged. verifyDefault consults checkNoCvmRequired before it looks at the PIN data.
 */
package ru.fenvavo.cardreaderlib.readers.roam.verification;

import ru.fenvavo.cardreaderlib.enums.CvmCapability;
import ru.fenvavo.cardreaderlib.enums.CvmResults;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.util.CompareUtils;

/**
 * Отвечает за верификацию
 */
public abstract class Verification {
    /**
     * Null until installParameters or one of the verify helpers assigns it, and each later
     * assignment overwrites the earlier value.
     */
    protected VerificationType verificationType;

    public VerificationType getVerificationType() {
        return verificationType;
    }

    /**
     * Reads the second byte of the CVM list (characters 2 and 3) and returns true only when
     * CvmCapability maps it to NoCvm. A null list or one shorter than four characters gives false,
     * and non-hex characters make parseInt throw.
     */
    public boolean checkNoCvmRequired(String cvmList){
        if(cvmList != null){
            if(cvmList.length() >= 4){
                String secondByteString = cvmList.substring(2, 4);
                CvmCapability noCvmRequired = CvmCapability.getBySecondByte(Integer.parseInt(secondByteString, 16));
                if(noCvmRequired == CvmCapability.NoCvm){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Опеределяем тип верификации по результату
     */
    protected boolean verifyByCvm(String cvmResult){
        if(cvmResult != null) {
            // Only the first byte is read. A null input, or one shorter than three characters,
            // returns false and leaves verificationType unchanged.
            if (cvmResult.length() >= 3) {
                String firstByteString = cvmResult.substring(0, 2);
                CvmResults cvmResults = CvmResults.getByFirstByte(Integer.parseInt(firstByteString, 16));
                // A first byte with no CvmResults mapping is recorded as a failed CVM rather than
                // left unset.
                if(cvmResults == null){
                    verificationType = VerificationType.CVM_FAIL;
                    return true;
                }
                switch (cvmResults) {
                    case Fail:
                        verificationType = VerificationType.CVM_FAIL;
                        break;
                    case PlainPinPerformed:
                        verificationType = VerificationType.PIN;
                        break;
                    case EncipherPinOnline:
                        verificationType = VerificationType.PIN;
                        break;
                    case PlainPinAndSign:
                        verificationType = VerificationType.PIN_AND_SIGN;
                        break;
                    case EncipherPinPerformed:
                        verificationType = VerificationType.PIN;
                        break;
                    case EncipherPinAndSign:
                        verificationType = VerificationType.PIN_AND_SIGN;
                        break;
                    case Sign:
                        verificationType = VerificationType.SIGN;
                        break;
                    case NoCvm:
                        verificationType = VerificationType.NO_CVM;
                        break;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Опеределяем тип верификации по заранее полученным данным
     * @param verificationType - тип верификации
     * @return boolean
     */
    protected boolean verifyByType(VerificationType verificationType){
        if(verificationType == null){
            return false;
        }
        this.verificationType = verificationType;
        return true;
    }

    /**
     * Проверка по дэфолту
     * @param pinData - пинкод
     * @return boolean
     */
    protected boolean verifyDefault(String pinData, String cvmList){
        // Order matters: a NoCvm capability in the CVM list wins over the PIN data. Only after
        // that does PIN data flagged by CompareUtils.isFullZeroStringOrNull fall back to
        // signature, and the method always returns true.
        if(checkNoCvmRequired(cvmList)){
            verificationType = VerificationType.NO_CVM;
        } else if(CompareUtils.isFullZeroStringOrNull(pinData)) {
            verificationType = VerificationType.SIGN;
        } else{
            verificationType = VerificationType.PIN;
        }
        return true;
    }

    public abstract void installParameters(VerificationTagsData verificationTagsData);
}
