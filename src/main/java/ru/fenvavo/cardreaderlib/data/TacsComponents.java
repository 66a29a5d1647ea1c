/*
 * Holds the three TAC strings (default, denial and online) as a mutable bean that compares by
 * value. equals and hashCode both look at all three fields with the same null handling, so two
 * instances holding equal strings, or nulls in the same places, are equal and hash alike.
 */
package ru.fenvavo.cardreaderlib.data;

/**
 * Класс, содержащий в себе TAC Collections
 */
public class TacsComponents {
    private String TacDefault;
    private String TacDenial;
    private String TacOnline;

    public TacsComponents(String tacDefault, String tacDenial, String tacOnline) {
        TacDefault = tacDefault;
        TacDenial = tacDenial;
        TacOnline = tacOnline;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public TacsComponents() {
    }

    public String getTacDefault() {
        return TacDefault;
    }

    public void setTacDefault(String tacDefault) {
        TacDefault = tacDefault;
    }

    public String getTacDenial() {
        return TacDenial;
    }

    public void setTacDenial(String tacDenial) {
        TacDenial = tacDenial;
    }

    public String getTacOnline() {
        return TacOnline;
    }

    public void setTacOnline(String tacOnline) {
        TacOnline = tacOnline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TacsComponents that = (TacsComponents) o;

        // Two nulls count as a match here, and a null on only one side is a mismatch.
        if (TacDefault != null ? !TacDefault.equals(that.TacDefault) : that.TacDefault != null)
            return false;
        if (TacDenial != null ? !TacDenial.equals(that.TacDenial) : that.TacDenial != null)
            return false;
        return TacOnline != null ? TacOnline.equals(that.TacOnline) : that.TacOnline == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0, the same way equals treats nulls, so equal objects get equal
        // hashes.
        int result = TacDefault != null ? TacDefault.hashCode() : 0;
        result = 31 * result + (TacDenial != null ? TacDenial.hashCode() : 0);
        result = 31 * result + (TacOnline != null ? TacOnline.hashCode() : 0);
        return result;
    }
}
