/*
 * Describes one firmware package for a reader type as bound from JSON by Gson, with its files held
 * as nested ReaderFirmwareFile entries. getReaderFirmwareFiles strips null entries in place, and
 * getFirmwareSize adds up the sizes of the files that remain.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ReaderFirmware {
    @Expose
    @SerializedName("@id")
    private int id;
    @Expose
    @SerializedName("@dt")
    private String startingDate;
    @Expose
    @SerializedName("@nm")
    private String name;
    @Expose
    @SerializedName("@tp")
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;
    @Expose
    @SerializedName("file")
    private List<ReaderFirmwareFile> readerFirmwareFiles;
    @Expose
    @SerializedName("@label")
    private String label;
    @Expose
    @SerializedName("@mandatory")
    private Boolean mandatory;

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getStartingDate() {
        return startingDate;
    }

    /**
     * Unlike the Reader getters, this returns null, not an empty list, when the list is missing.
     */
    public List<ReaderFirmwareFile> getReaderFirmwareFiles() {
        if (readerFirmwareFiles != null) {
            readerFirmwareFiles.removeAll(Collections.singleton(null));
        }
        return readerFirmwareFiles;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A firmware without files is of size 0.
     */
    public int getFirmwareSize() {
        // Sums each file's size; for example, files of 1000 and 2500 give 3500. The sum is an int,
        // so a total past Integer.MAX_VALUE wraps around.
        int currentSize = 0;
        List<ReaderFirmwareFile> firmwareFiles = getReaderFirmwareFiles();
        if (firmwareFiles != null) {
            for (ReaderFirmwareFile firmwareFile : firmwareFiles) {
                currentSize += firmwareFile.getSize();
            }
        }
        return currentSize;
    }

    /**
     * index and size are 0 when their keys are absent.
     */
    public static class ReaderFirmwareFile {
        @Expose
        @SerializedName("@nm")
        private String name;
        @Expose
        @SerializedName("@indx")
        private int index;
        @Expose
        @SerializedName("@sz")
        private int size;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }
    }
}
