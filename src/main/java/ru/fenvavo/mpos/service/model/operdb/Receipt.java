package ru.fenvavo.mpos.service.model.operdb;

/**
 * A printed receipt, as its printing reports it: check and document numbers, the fiscal sign, the
 * date and time and the merchant's INN. Entity of the table "RECEIPT", in the form greenDAO's
 * generator gives.
 */
public class Receipt {

    private Long id;
    private String checkNumber;
    private String docNumber;
    private String pd;
    private java.util.Date dateAndTime;
    private String inn;

    public Receipt() {
    }

    public Receipt(Long id) {
        this.id = id;
    }

    public Receipt(Long id, String checkNumber, String docNumber, String pd, java.util.Date dateAndTime, String inn) {
        this.id = id;
        this.checkNumber = checkNumber;
        this.docNumber = docNumber;
        this.pd = pd;
        this.dateAndTime = dateAndTime;
        this.inn = inn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public java.util.Date getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(java.util.Date dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

}
