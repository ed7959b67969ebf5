/*
 * Plain in-memory holder, not a Realm object, for an id, a date, a time, a phone value and an
 * email, all stored as strings with getters, setters and empty defaults.
 */
package fr.elnobex.safti.bean;

public class NousRejoindreBean {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String nousRejoindreId;

    public String getNousRejoindreId() {
        return nousRejoindreId;
    }

    public void setNousRejoindreId(String nousRejoindreId) {
        this.nousRejoindreId = nousRejoindreId;
    }


    public String getNousRejoindreDate() {
        return nousRejoindreDate;
    }

    public void setNousRejoindreDate(String nousRejoindreDate) {
        this.nousRejoindreDate = nousRejoindreDate;
    }

    public String getNousRejoindreHeure() {
        return nousRejoindreHeure;
    }

    public void setNousRejoindreHeure(String nousRejoindreHeure) {
        this.nousRejoindreHeure = nousRejoindreHeure;
    }

    public String getNousRejoindreTele() {
        return nousRejoindreTele;
    }

    public void setNousRejoindreTele(String nousRejoindreTele) {
        this.nousRejoindreTele = nousRejoindreTele;
    }

    public String getNousRejoindreEmail() {
        return nousRejoindreEmail;
    }

    public void setNousRejoindreEmail(String nousRejoindreEmail) {
        this.nousRejoindreEmail = nousRejoindreEmail;
    }

    /**
     * Date and time are kept as two separate strings with no format check, so a caller must
     * combine and parse them itself.
     */
    String nousRejoindreDate;
    String nousRejoindreHeure;
    String nousRejoindreTele;
    String nousRejoindreEmail;


    public NousRejoindreBean(){
        nousRejoindreId = "";
        nousRejoindreDate = "";
        nousRejoindreHeure = "";
        nousRejoindreTele = "";
        nousRejoindreEmail = "";
    }
}
