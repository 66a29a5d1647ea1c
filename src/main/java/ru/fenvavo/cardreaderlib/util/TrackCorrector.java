package ru.fenvavo.cardreaderlib.util;

public class TrackCorrector {

    // Отбрасывает первые два символа, если длина трека не кратна 8
    public static String correctEncryptedTrack(String encryptedTrack) {
        // Only tracks longer than two characters whose length is not a multiple of 8 lose the
        // first two. For example, 18 becomes 16. Null, short or aligned tracks are returned
        // unchanged.
        return encryptedTrack != null
                && encryptedTrack.length() > 2
                && encryptedTrack.length() % 8 != 0 ? encryptedTrack.substring(2, encryptedTrack.length()) : encryptedTrack;
    }
}
