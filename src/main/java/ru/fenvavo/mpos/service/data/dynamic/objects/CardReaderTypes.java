/*
 * Models a list of card reader types read by Gson from "ReaderType" entries. Each entry pairs a
 * CardReaderType with display text taken from "Text". The getter prunes null entries before
 * returning the list.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CardReaderTypes {

  @Expose
  @SerializedName("ReaderType") private List<ReaderType> readerTypes;

  /**
   * @return List of {@link CardReaderTypes.ReaderType} with null entries removed.
   */
  public List<ReaderType> getReaderTypes() {
    // Nulls are removed in place, so the caller receives the same list object, now shorter. A
    // missing list stays null.
    if (readerTypes != null)
      readerTypes.removeAll(Collections.singleton(null));

    return this.readerTypes;
  }

  public static class ReaderType {

    /**
     * The field starts as UNKNOWN until a setter or a parsed value replaces it.
     */
    @Expose
    @SerializedName("Type") private CardReaderType cardReaderType = CardReaderType.UNKNOWN;

    @Expose
    @SerializedName("Text") private String description;

    /**
     * @return Card Reader Type.
     */
    public CardReaderType getCardReaderType() {
      return cardReaderType;
    }

    /**
     * Set Card Reader Type.
     *
     */
    public void setCardReaderType(final CardReaderType type) {
      this.cardReaderType = type;
    }

    /**
     * @return Description.
     */
    public String getDescription() {
      return description;
    }

    /**
     * Set Description.
     *
     */
    public void setDescription(final String text) {
      this.description = text;
    }
  }
}
