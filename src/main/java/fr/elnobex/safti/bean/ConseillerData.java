/*
 * Holds one adviser's id, names, photo, sectors and phone as plain strings, each with a getter and
 * a setter.
 */
package fr.elnobex.safti.bean;

/**
 * One adviser of a list page.
 */
public class ConseillerData {
    /**
     * Every field starts as an empty string, so each getter returns "" rather than null until a
     * setter stores another value.
     */
    String id = "";
    String photo = "";
    String prenom = "";
    String nom = "";
    String secteur_principal = "";
    String secteur_autres = "";
    String telephone = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getSecteur_principal() {
        return secteur_principal;
    }

    public void setSecteur_principal(String secteur_principal) {
        this.secteur_principal = secteur_principal;
    }

    public String getSecteur_autres() {
        return secteur_autres;
    }

    public void setSecteur_autres(String secteur_autres) {
        this.secteur_autres = secteur_autres;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
