package ru.fenvavo.cardreaderlib.util.validator;

import java9.util.Objects;
import java9.util.function.Predicate;
import java9.util.stream.Stream;

import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.util.EmptyUtil;

/**
 * Accepts a public key only if it is non-null and all of its fields pass the length checks. Each
 * check is joined with Predicate.and, so evaluation stops at the first failure.
 */
public class PublicKeyValidator implements Validator<PublicKey> {

    @Override
    public boolean validate(PublicKey publicKey) {
        // isEqual(publicKey) tested against the same publicKey always passes, even for null. The
        // nonNull step that follows is what rejects null, before any getter runs.
        return Predicate.<PublicKey>isEqual(publicKey)
                .and(Objects::nonNull)
                .and(publicKeyForCheck -> checkIndex(publicKeyForCheck.getIndex()))
                .and(publicKeyForCheck -> checkKey(publicKeyForCheck.getKey()))
                .and(publicKeyForCheck -> checkId(publicKeyForCheck.getApplicationId()))
                .and(publicKeyForCheck -> checkExponent(publicKeyForCheck.getExponent()))
                .and(publicKeyForCheck -> isAidFieldsEvenLength(publicKeyForCheck))
                .test(publicKey);
    }

    private boolean checkIndex(String index) {
        return index != null;
    }

    private boolean checkKey(String key) {
        // The key must be 1 to 496 characters long.
        return EmptyUtil.isStringNotNullAndNotEmpty(key) && key.length() <= 496;
    }

    private boolean checkId(String rid) {
        // The application id must be exactly 10 characters long.
        return EmptyUtil.isStringNotNullAndNotEmpty(rid) && rid.length() == 10;
    }

    private boolean checkExponent(String exponent) {
        // The exponent must be 1 to 6 characters long. It is not part of the even-length check.
        return EmptyUtil.isStringNotNullAndNotEmpty(exponent) && exponent.length() <= 6;
    }

    private boolean isAidFieldsEvenLength(PublicKey publicKey) {
        // The application id, index and key must each have even length. For example, a 3-character
        // index fails here even though checkIndex accepted it.
        return Stream.of(publicKey.getApplicationId(), publicKey.getIndex(), publicKey.getKey())
                .allMatch(field -> isEvenLength(field));
    }

    private boolean isEvenLength(String str) {
        return str == null || str.length() % 2 == 0;
    }
}
