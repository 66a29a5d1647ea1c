/*
 * Holds a random operation id and a settable remove flag, which OperationIdList uses to drop ids
 * in groups. The id is built once in the constructor. It is made of five groups of lowercase
 * letters and digits, of lengths 4, 4, 4, 4 and 5, joined by hyphens, for 25 characters in total.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * класс обеспечивет хранение информации о идентификаторах операция
 */
public class OperationId {

    private final String allowedSimbols = "qwertyuiopasdfghjklzxcvbnm1234567890";
    private final String delimeter = "-";
    private final int[] idGroups = {4, 4, 4, 4, 5};
    private String id;
    private String removeFlag;

    public OperationId(){
     id = generateId();
    }

    public String getRemoveFlag() {
        return removeFlag;
    }

    public void setRemoveFlag(String removeFlag) {
        this.removeFlag = removeFlag;
    }

    public String getId() {
        return id;
    }

    private String generateId(){
        StringBuilder idBuilder = new StringBuilder();
        // A hyphen is appended after every group and the last one is then trimmed, leaving four
        // hyphens between five groups.
        for(int i=0;i<idGroups.length;i++){
            idBuilder.append(generateRandomString(idGroups[i]));
            idBuilder.append(delimeter);
        }
        // drop the trailing delimiter
        idBuilder.replace(idBuilder.length()-1, idBuilder.length(),"");
        return String.valueOf(idBuilder);
    }

    private String generateRandomString(int stringLenght){
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<stringLenght;i++){
            // Math.random() is below 1, so the index runs from 0 to 35 over the 36 allowed
            // characters and never reaches the length.
            stringBuilder.append(
                    allowedSimbols.charAt(
                            (int)(Math.random()*(allowedSimbols.length()))
                    )
            );
        }
        return String.valueOf(stringBuilder);
    }
}
