package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * Has no JSON annotations. Fields are filled only through the setters, and any of them may be
 * null.
 */
public class MerchantUser {

  private String fullName;
  private String phone;
  private String email;
  private String login;
  private Boolean isAuth;
  private Boolean isMultiMerchant;

  /**
   * @return Full name of the User.
   */
  public String getFullName() {
    return fullName;
  }

  /**
   * Set Full name (OPTIONAL) of the User.
   *
   */
  public void setFullName(final String name) {
    this.fullName = name;
  }

  /**
   * @return Phone Number of the User.
   */
  public String getPhone() {
    return phone;
  }

  /**
   * Set Phone Number (OPTIONAL) of the User.
   *
   */
  public void setPhone(final String phone) {
    this.phone = phone;
  }

  /**
   * @return Email of the User.
   */
  public String getEmail() {
    return email;
  }

  /**
   * Set Email (OPTIONAL) of the User.
   *
   */
  public void setEmail(final String email) {
    this.email = email;
  }

  /**
   * @return Login of the User.
   */
  public String getLogin() {
    return login;
  }

  /**
   * Set Login (OPTIONAL) of the User.
   *
   */
  public void setLogin(final String login) {
    this.login = login;
  }

  /**
   * @return Authorization flag of the User.
   */
  public Boolean getAuth() {
    return isAuth;
  }

  /**
   * Set Authorization flag (OPTIONAL) of the User.
   *
   */
  public void setAuth(final Boolean auth) {
    this.isAuth = auth;
  }

  /**
   * @return Multi-merchant flag of the User.
   */
  public Boolean getMultiMerchant() {
    return isMultiMerchant;
  }

  /**
   * Set Multi-merchant flag (OPTIONAL) of the User.
   *
   */
  public void setMultiMerchant(final Boolean multiMerchant) {
    this.isMultiMerchant = multiMerchant;
  }

  /**
   * @return Title of the User.
   */
  public String getTitle() {
    // Picks the first non-null of full name, email, phone and login. Returns an empty string,
    // never null, when all are missing. An empty but non-null value still wins.
    return getFullName() != null ? getFullName() :
        getEmail() != null ? getEmail() :
            getPhone() != null ? getPhone() :
                getLogin() != null ? getLogin() : "";
  }

  /**
   * @return Destination of the User: email, phone or login, whichever is set first.
   */
  public String getDestination() {
    // Same order as getTitle but without the full name, so a user with only a name gets "".
    return getEmail() != null ? getEmail() :
        getPhone() != null ? getPhone() :
            getLogin() != null ? getLogin() : "";
  }

  /**
   * All six fields take part, including both flags. Two users with the same login but a different
   * auth flag are not equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MerchantUser that = (MerchantUser) o;

    if (fullName != null ? !fullName.equals(that.fullName) : that.fullName != null) return false;
    if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
    if (email != null ? !email.equals(that.email) : that.email != null) return false;
    if (login != null ? !login.equals(that.login) : that.login != null) return false;
    if (isAuth != null ? !isAuth.equals(that.isAuth) : that.isAuth != null) return false;
    return isMultiMerchant != null ? isMultiMerchant.equals(that.isMultiMerchant)
        : that.isMultiMerchant == null;
  }

  /**
   * Built from the same fields as equals, with null counting as 0.
   */
  @Override public int hashCode() {
    int result = fullName != null ? fullName.hashCode() : 0;
    result = 31 * result + (phone != null ? phone.hashCode() : 0);
    result = 31 * result + (email != null ? email.hashCode() : 0);
    result = 31 * result + (login != null ? login.hashCode() : 0);
    result = 31 * result + (isAuth != null ? isAuth.hashCode() : 0);
    result = 31 * result + (isMultiMerchant != null ? isMultiMerchant.hashCode() : 0);
    return result;
  }
}
