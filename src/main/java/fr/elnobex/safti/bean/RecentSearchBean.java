/*
 * Holds one saved property search as a Realm object, with its criteria all stored as strings and
 * identified by the request string in its primary key. The no-argument constructor fills every
 * field with an empty string, and the getters and setters pass values through untouched. Migration
 * raises the schema of this class to version 1 by adding the type column.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject makes instances storable in the default Realm built by SaftiApplication;
 * Realm needs the public no-argument constructor below to create them.
 */
public class RecentSearchBean extends RealmObject{

    /**
     * Migration adds this column to stores created at schema version 0, so rows from those stores
     * got it without the constructor running and may read back as null rather than an empty
     * string.
     */
    private String trouver_unbien_type;

    private String trouver_unbien_type_bien;
    /**
     * Budget and surface bounds are kept as text, so nothing in this class parses them as numbers
     * or checks that the initial value is below the final one.
     */
    private String trouver_unbien_initialbudget;
    private String trouver_unbien_finalbudget;
    private String trouver_unbien_cp;
    private String trouver_unbien_city;
    private String trouver_unbien_initialsurface;
    private String trouver_unbien_finalsurface;
    private String trouver_unbien_pieces;
    private String trouver_unbien_chambres;

    private String mes_checked;
    private String trouver_unbien_displaycp;

    /**
     * Realm keeps one row per key value, so two searches with the same request string cannot exist
     * as separate rows; the constructor leaves this as an empty string until a caller assigns it.
     */
    @PrimaryKey
    private String trouver_unbien_searchrequest;

    /**
     * Giving every field an empty string lets callers read any getter on a new bean without a null
     * check.
     */
    public RecentSearchBean() {
        this.trouver_unbien_type_bien = "";
        this.trouver_unbien_initialbudget = "";
        this.trouver_unbien_finalbudget = "";
        this.trouver_unbien_cp = "";
        this.trouver_unbien_city = "";
        this.trouver_unbien_initialsurface = "";
        this.trouver_unbien_finalsurface = "";
        this.trouver_unbien_pieces = "";
        this.trouver_unbien_chambres = "";
        this.trouver_unbien_searchrequest = "";
        this.mes_checked = "";
        this.trouver_unbien_displaycp = "";
        this.trouver_unbien_type = "";
    }

    public String getTrouver_unbien_type() {
        return trouver_unbien_type;
    }

    public void setTrouver_unbien_type(String trouver_unbien_type) {
        this.trouver_unbien_type = trouver_unbien_type;
    }


    public String getTrouver_unbien_initialbudget() {
        return trouver_unbien_initialbudget;
    }

    public void setTrouver_unbien_initialbudget(String trouver_unbien_initialbudget) {
        this.trouver_unbien_initialbudget = trouver_unbien_initialbudget;
    }

    public String getTrouver_unbien_finalbudget() {
        return trouver_unbien_finalbudget;
    }

    public void setTrouver_unbien_finalbudget(String trouver_unbien_finalbudget) {
        this.trouver_unbien_finalbudget = trouver_unbien_finalbudget;
    }

    public String getTrouver_unbien_initialsurface() {
        return trouver_unbien_initialsurface;
    }

    public void setTrouver_unbien_initialsurface(String trouver_unbien_initialsurface) {
        this.trouver_unbien_initialsurface = trouver_unbien_initialsurface;
    }

    public String getTrouver_unbien_finalsurface() {
        return trouver_unbien_finalsurface;
    }

    public void setTrouver_unbien_finalsurface(String trouver_unbien_finalsurface) {
        this.trouver_unbien_finalsurface = trouver_unbien_finalsurface;
    }

    public String getTrouver_unbien_pieces() {
        return trouver_unbien_pieces;
    }

    public void setTrouver_unbien_pieces(String trouver_unbien_pieces) {
        this.trouver_unbien_pieces = trouver_unbien_pieces;
    }

    public String getTrouver_unbien_chambres() {
        return trouver_unbien_chambres;
    }

    public void setTrouver_unbien_chambres(String trouver_unbien_chambres) {
        this.trouver_unbien_chambres = trouver_unbien_chambres;
    }

    public String getTrouver_unbien_searchrequest() {
        return trouver_unbien_searchrequest;
    }

    /**
     * Realm rejects a change of primary key on an object it already manages, so this must be set
     * before the bean is first saved; setters on a managed copy must also run inside a write
     * transaction.
     */
    public void setTrouver_unbien_searchrequest(String trouver_unbien_searchrequest) {
        this.trouver_unbien_searchrequest = trouver_unbien_searchrequest;
    }

    public String getTrouver_unbien_cp() {
        return trouver_unbien_cp;
    }

    public void setTrouver_unbien_cp(String trouver_unbien_cp) {
        this.trouver_unbien_cp = trouver_unbien_cp;
    }

    public String getTrouver_unbien_city() {
        return trouver_unbien_city;
    }

    public void setTrouver_unbien_city(String trouver_unbien_city) {
        this.trouver_unbien_city = trouver_unbien_city;
    }

    public String getTrouver_unbien_type_bien() {
        return trouver_unbien_type_bien;
    }

    public void setTrouver_unbien_type_bien(String trouver_unbien_type_bien) {
        this.trouver_unbien_type_bien = trouver_unbien_type_bien;
    }

    public String getMes_checked() {
        return mes_checked;
    }

    public void setMes_checked(String mes_checked) {
        this.mes_checked = mes_checked;
    }

    public String getTrouver_unbien_displaycp() {
        return trouver_unbien_displaycp;
    }

    public void setTrouver_unbien_displaycp(String trouver_unbien_displaycp) {
        this.trouver_unbien_displaycp = trouver_unbien_displaycp;
    }


}
