/*
 * Wraps the digit labels passed to the constructor. Each getter reads one fixed index, so passing
 * fewer than ten labels makes the higher getters throw ArrayIndexOutOfBoundsException.
 */
package ru.fenvavo.mpos.service.transactions.data;

/**
 * Labels of the PIN pad's digit keys, in key order 0 to 9 (the reader may shuffle the digits).
 */
public class MessageButtonData {

    private final String[] labels;

    /**
     * The array is stored without copying, so a caller that passes an array and later changes it
     * changes the labels; a null array makes every getter throw NullPointerException.
     */
    public MessageButtonData(String... labels) {
        this.labels = labels;
    }

    public String getBtnb0() {
        return labels[0];
    }

    public String getBtnb1() {
        return labels[1];
    }

    public String getBtnb2() {
        return labels[2];
    }

    public String getBtnb3() {
        return labels[3];
    }

    public String getBtnb4() {
        return labels[4];
    }

    public String getBtnb5() {
        return labels[5];
    }

    public String getBtnb6() {
        return labels[6];
    }

    public String getBtnb7() {
        return labels[7];
    }

    public String getBtnb8() {
        return labels[8];
    }

    public String getBtnb9() {
        return labels[9];
    }
}
