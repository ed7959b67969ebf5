/*
 * Plain key-value pair of strings, not persisted by Realm, with both halves starting as empty
 * strings.
 */
package fr.elnobex.safti.bean;

public class NousRejoindreHowBean {
    public String getNousRejoindreKey() {
        return nousRejoindreKey;
    }

    public void setNousRejoindreKey(String nousRejoindreKey) {
        this.nousRejoindreKey = nousRejoindreKey;
    }

    public String getNousRejoindreValue() {
        return nousRejoindreValue;
    }

    public void setNousRejoindreValue(String nousRejoindreValue) {
        this.nousRejoindreValue = nousRejoindreValue;
    }

    /**
     * These fields are package-private, so code in the same package can set them without the
     * setters.
     */
    String nousRejoindreKey;
    String nousRejoindreValue;

    public NousRejoindreHowBean(){
        nousRejoindreKey = "";
        nousRejoindreValue = "";
    }
}
