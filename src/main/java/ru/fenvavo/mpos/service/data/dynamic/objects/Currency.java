/*
 * Currency description parsed by Gson, where the code, name, short name and exponent can each
 * arrive under a current key or an older "@"-prefixed key. The getters for those four prefer the
 * older value when it is present and copy it into the current field before returning, so reading
 * mutates the object. The fluent setters assign only the current fields and return this. The
 * numeric code is returned as a zero-padded three-digit string.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

import ru.fenvavo.mpos.service.data.utils.LocaleUtils;

public class Currency {
    /** Three-digit currency code as per ISO 4217 standard */
    @Expose
    @SerializedName("NumberCode")
    private Integer currency3DigitCode;

    @Expose
    @SerializedName("@code")
    private Integer currency3DigitCodeOld = null; //для поддержки обратной совместимости

    /** Currency name (for example, "Ruble") */
    @Expose
    @SerializedName("UnitName")
    private String name;

    @Expose
    @SerializedName("@nm")
    private String nameOld = null; //для поддержки обратной совместимости

    /** Currency short name (for example, "Kop") */
    @Expose
    @SerializedName("SubUnitName")
    private String shortName;

    @Expose
    @SerializedName("@snm")
    private String shortNameOld = null; //для поддержки обратной совместимости

    /** Currency number of decimal places (for example 2, 3) */
    @Expose
    @SerializedName("Fraction")
    private Integer exponent;

    @Expose
    @SerializedName("@exp")
    private Integer exponentOld = null; //для поддержки обратной совместимости

    /** Currency alphabetic code (for example, "RUB" etc) */
    @Expose
    @SerializedName("LetterCode")
    private String letterCode;

    /** Currency sign */
    @Expose
    @SerializedName("Symbol")
    private String symbol;

    /** Currency symbol position */
    @Expose
    @SerializedName("SymbolPosition")
    private CurrencySymbolPosition symbolPosition;

    /** Default currency flag */
    @Expose
    @SerializedName("DefaultCurrency")
    private Boolean defaultCurrency;


  /**
   * @return Three-digit currency code.
   */
  public String getCurrency3DigitCode() {
      // A non-null older code wins and is written into currency3DigitCode on every call. It
      // therefore also overrides any value set later through the fluent setter.
      if(currency3DigitCodeOld!=null){
          currency3DigitCode = currency3DigitCodeOld;
      }

      // When no code is available from either key, the result is null rather than a formatted
      // string.
      if(currency3DigitCode!=null)
        return formatCurrency(currency3DigitCode);
      else
          return null;
    }

    /**
   * @return Currency name.
   */
  public String getName() {
      // Same precedence as the code: a non-null nameOld replaces name.
      if(nameOld!=null){
          name = nameOld;
      }
    return name;
  }

    /**
     * @return Currency short name.
     */
    public String getShortName() {
        if(shortNameOld!=null){
            shortName = shortNameOld;
        }
        return shortName;
    }

    /**
     * @return Currency exponent.
     */
    public Integer getExponent() {
        // For example, a payload with both Fraction 2 and @exp 3 yields 3.
        if(exponentOld!=null){
            exponent = exponentOld;
        }
        return exponent;
    }

    public String getLetterCode() {
        return letterCode;
    }

    public String getSymbol() {
        return symbol;
    }

    public CurrencySymbolPosition getSymbolPosition() {
        return symbolPosition;
    }

    public Boolean getDefaultCurrency() {
        return defaultCurrency;
    }

    /**
     * Only the current field is set. If the older field was parsed non-null, getCurrency3DigitCode
     * still returns the older value.
     */
    public Currency currency3DigitCode(Integer currency3DigitCode){
        this.currency3DigitCode = currency3DigitCode;
        return this;
    }

    public Currency name(String name){
        this.name = name;
        return this;
    }

    public Currency shortName(String shortName){
        this.shortName = shortName;
        return this;
    }

    public Currency exponent(Integer exponent){
        this.exponent = exponent;
        return this;
    }

    public Currency letterCode(String letterCode){
        this.letterCode = letterCode;
        return this;
    }

    public Currency symbol(String symbol){
        this.symbol = symbol;
        return this;
    }

    public Currency symbolPosition(CurrencySymbolPosition symbolPosition){
        this.symbolPosition = symbolPosition;
        return this;
    }

    public Currency defaultCurrency(Boolean defaultCurrency){
        this.defaultCurrency = defaultCurrency;
        return this;
    }

    private String formatCurrency(int currency) {
      // Pattern #000 pads to at least three digits: 51 becomes "051", 643 stays "643", and a
      // four-digit value prints in full. The format symbols come from LocaleUtils.
      DecimalFormat df = new DecimalFormat("#000", LocaleUtils.createStandardDigitsDecimalFormat());
      return df.format(currency);
    }
}
