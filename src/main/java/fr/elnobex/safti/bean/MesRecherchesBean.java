/*
 * Realm-persisted record of seventeen string fields describing one saved search, each read and
 * written through its own getter and setter. The primary key is trouver_unbien_searchrequest, not
 * trouver_unbien_uuid, so Realm tells records apart by that string. Budget, surface, counts and
 * postal code are all held as text, so any range check or arithmetic needs the caller to parse
 * them first. The constructor blanks every field, so a fresh instance never returns null.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MesRecherchesBean extends RealmObject {

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String from;

    public String getTrouver_unbien_name() {
        return trouver_unbien_name;
    }

    public void setTrouver_unbien_name(String trouver_unbien_name) {
        this.trouver_unbien_name = trouver_unbien_name;
    }

    /**
     * This count is stored as text, and comparing two such values as strings orders them character
     * by character, so "10" sorts before "9" unless they are parsed first.
     */
    public String getTrouver_unbien_nb() {
        return trouver_unbien_nb;
    }

    public void setTrouver_unbien_nb(String trouver_unbien_nb) {
        this.trouver_unbien_nb = trouver_unbien_nb;
    }

    public String getTrouver_unbien_newnb() {
        return trouver_unbien_newnb;
    }

    public void setTrouver_unbien_newnb(String trouver_unbien_newnb) {
        this.trouver_unbien_newnb = trouver_unbien_newnb;
    }

    private String trouver_unbien_name;
    private String trouver_unbien_nb;
    private String trouver_unbien_newnb;


    /**
     * This is an ordinary field despite its name: Realm does not use it as the key, so two records
     * may hold the same uuid.
     */
    public String getTrouver_unbien_uuid() {
        return trouver_unbien_uuid;
    }

    public void setTrouver_unbien_uuid(String trouver_unbien_uuid) {
        this.trouver_unbien_uuid = trouver_unbien_uuid;
    }

    private String trouver_unbien_uuid;

    public String getTrouver_unbien_type() {
        return trouver_unbien_type;
    }

    public void setTrouver_unbien_type(String trouver_unbien_type) {
        this.trouver_unbien_type = trouver_unbien_type;
    }

    private String trouver_unbien_type;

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

    public void setTrouver_unbien_searchrequest(String trouver_unbien_searchrequest) {
        this.trouver_unbien_searchrequest = trouver_unbien_searchrequest;
    }

    /**
     * Separate from trouver_unbien_type, and the two are stored and set independently.
     */
    private String trouver_unbien_type_bien;

    /**
     * Lower and upper ends of the budget range, held as text, and nothing here checks that the
     * first does not exceed the second.
     */
    private String trouver_unbien_initialbudget;
    private String trouver_unbien_finalbudget;

    private String trouver_unbien_cp;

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

    public String getTrouver_unbien_displaycp() {
        return trouver_unbien_displaycp;
    }

    public void setTrouver_unbien_displaycp(String trouver_unbien_displaycp) {
        this.trouver_unbien_displaycp = trouver_unbien_displaycp;
    }

    private String trouver_unbien_city;
    /**
     * The surface bounds follow the same text-only rule as the budget: a pair such as "120" and
     * "80" is stored as given, with no ordering check.
     */
    private String trouver_unbien_initialsurface;
    private String trouver_unbien_finalsurface;
    private String trouver_unbien_pieces;

    private String trouver_unbien_chambres;
    /**
     * Realm primary key, so the search request string identifies the record, and two searches with
     * the same request text collide on one key.
     */
    @PrimaryKey
    private String trouver_unbien_searchrequest;

    /**
     * Kept apart from trouver_unbien_cp, so the postal code value and this string can differ, and
     * each has its own setter.
     */
    private String trouver_unbien_displaycp;

    /**
     * Blanks all seventeen fields. Realm also requires this public no-argument constructor to
     * build instances when it reads records back.
     */
    public MesRecherchesBean(){
        trouver_unbien_type_bien = "";
        trouver_unbien_initialbudget = "";
        trouver_unbien_finalbudget = "";
        trouver_unbien_cp = "";
        trouver_unbien_city = "";
        trouver_unbien_initialsurface = "";
        trouver_unbien_finalsurface = "";
        trouver_unbien_pieces = "";
        trouver_unbien_chambres = "";
        trouver_unbien_searchrequest = "";
        trouver_unbien_displaycp = "";
        trouver_unbien_type = "";
        trouver_unbien_uuid = "";
        trouver_unbien_name = "";
        trouver_unbien_nb = "";
        trouver_unbien_newnb = "";
        from = "";
    }
}
