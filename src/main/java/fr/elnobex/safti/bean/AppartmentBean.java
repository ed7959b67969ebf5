/*
 * Plain holder for one listing's values, filled through setters and read through getters, with no
 * logic beyond storage. Every String field starts as "", so a getter returns "" rather than null
 * unless a setter was passed null. The four meta_ fields sit beside the app_ fields in the same
 * object, so each bean carries both sets of values. One boolean flag, app_idopacityreader, starts
 * false and is kept apart from the string values.
 */
package fr.elnobex.safti.bean;

/**
 * Has no equals or hashCode, so two beans holding the same values are still distinct in lists and
 * sets.
 */
public class AppartmentBean {

    /**
     * These four meta_ values are stored per bean, so every item built from one response can
     * repeat the same strings.
     */
    String meta_first = "";
    String meta_last = "";
    String meta_next = "";
    String meta_prev = "";
    /**
     * Each app_ value is stored as a String with no checks, so any format from the source is kept
     * exactly as given.
     */
    String app_id = "";
    String app_identifiant_agence = "";
    String app_reference_agence_bien = "";
    String app_type_bien = "";
    String app_cp = "";
    String app_ville = "";
    /**
     * Price, rent and surface values are strings here; callers must parse them before doing
     * arithmetic, and an unset value is "".
     */
    String app_prix = "";
    String app_loyer_ht = "";
    String app_surface = "";
    String app_surface_terrain = "";
    String app_nb_pieces = "";
    /**
     * Flag-like values such as this one are strings, not booleans; the bean enforces no fixed set
     * of allowed values.
     */
    String app_mandat_en_exclu = "";
    String app_coup_de_coeur = "";
    String app_photo = "";
    /**
     * The equipment and feature fields from here on follow the same pattern: a String defaulting
     * to "", with a plain getter and setter.
     */
    String app_particulatire_ascenseur = "";
    String app_digicode = "";
    String app_interphone = "";
    String app_gardien = "";
    String app_particulatire_piscine = "";
    String app_particulatire_alarme = "";
    String app_particulatire_jardin = "";
    String app_particulatire_cheminee = "";
    String app_particulatire_climatisation = "";
    String app_particulatire_parquet = "";
    String app_particulatire_balcon = "";
    String app_particulatire_terrasse = "";
    String app_cave = "";
    /**
     * A count held as a String; "" means it was never set, and any text is accepted.
     */
    String app_nb_parkings = "";
    String app_particulatire_box = "";
    String app_particulatire_orientation_sud = "";
    String app_particulatire_orientation_est = "";
    String app_particulatire_orientation_ouest = "";
    String app_particulatire_orientation_nord = "";
    /**
     * Status values like this one are free text, so comparisons on them must match the source's
     * exact spelling.
     */
    String app_vendu = "";
    String app_date_publication = "";
    /**
     * Latitude and longitude are separate strings that must both be parsed before use as
     * coordinates; either may still be "".
     */
    String app_latitude = "";
    String app_longitude = "";
    /**
     * This field's accessors are placed just below the fields, before the others, but behave like
     * every other pair.
     */
    String app_sous_compromis = "";


    public String getApp_sous_compromis() {
        return app_sous_compromis;
    }

    /**
     * Accepts null, which replaces the "" default and makes the getter return null.
     */
    public void setApp_sous_compromis(String app_sous_compromis) {
        this.app_sous_compromis = app_sous_compromis;
    }

    /**
     * The only non-String field; it defaults to false, and the value is never derived from the
     * string fields.
     */
    boolean app_idopacityreader = false;

    /**
     * Returns the stored flag as set, or false when no setter has been called.
     */
    public boolean isApp_idopacityreader() {
        return app_idopacityreader;
    }

    /**
     * Stores the flag as given; nothing else in the bean changes with it.
     */
    public void setApp_idopacityreader(boolean app_idopacityreader) {
        this.app_idopacityreader = app_idopacityreader;
    }

    public String getMeta_first() {
        return meta_first;
    }

    public void setMeta_first(String meta_first) {
        this.meta_first = meta_first;
    }

    public String getMeta_last() {
        return meta_last;
    }

    public void setMeta_last(String meta_last) {
        this.meta_last = meta_last;
    }

    public String getMeta_next() {
        return meta_next;
    }

    public void setMeta_next(String meta_next) {
        this.meta_next = meta_next;
    }

    public String getMeta_prev() {
        return meta_prev;
    }

    public void setMeta_prev(String meta_prev) {
        this.meta_prev = meta_prev;
    }

    /**
     * Returns the id string unchanged; "" means no id was set.
     */
    public String getApp_id() {
        return app_id;
    }

    /**
     * Stores any string, including null, with no trimming or validation.
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_identifiant_agence() {
        return app_identifiant_agence;
    }

    public void setApp_identifiant_agence(String app_identifiant_agence) {
        this.app_identifiant_agence = app_identifiant_agence;
    }

    public String getApp_reference_agence_bien() {
        return app_reference_agence_bien;
    }

    public void setApp_reference_agence_bien(String app_reference_agence_bien) {
        this.app_reference_agence_bien = app_reference_agence_bien;
    }

    public String getApp_type_bien() {
        return app_type_bien;
    }

    public void setApp_type_bien(String app_type_bien) {
        this.app_type_bien = app_type_bien;
    }

    public String getApp_cp() {
        return app_cp;
    }

    public void setApp_cp(String app_cp) {
        this.app_cp = app_cp;
    }

    public String getApp_ville() {
        return app_ville;
    }

    public void setApp_ville(String app_ville) {
        this.app_ville = app_ville;
    }

    public String getApp_prix() {
        return app_prix;
    }

    public void setApp_prix(String app_prix) {
        this.app_prix = app_prix;
    }

    public String getApp_loyer_ht() {
        return app_loyer_ht;
    }

    public void setApp_loyer_ht(String app_loyer_ht) {
        this.app_loyer_ht = app_loyer_ht;
    }

    public String getApp_surface() {
        return app_surface;
    }

    public void setApp_surface(String app_surface) {
        this.app_surface = app_surface;
    }

    public String getApp_surface_terrain() {
        return app_surface_terrain;
    }

    public void setApp_surface_terrain(String app_surface_terrain) {
        this.app_surface_terrain = app_surface_terrain;
    }

    public String getApp_nb_pieces() {
        return app_nb_pieces;
    }

    public void setApp_nb_pieces(String app_nb_pieces) {
        this.app_nb_pieces = app_nb_pieces;
    }

    public String getApp_mandat_en_exclu() {
        return app_mandat_en_exclu;
    }

    public void setApp_mandat_en_exclu(String app_mandat_en_exclu) {
        this.app_mandat_en_exclu = app_mandat_en_exclu;
    }

    public String getApp_coup_de_coeur() {
        return app_coup_de_coeur;
    }

    public void setApp_coup_de_coeur(String app_coup_de_coeur) {
        this.app_coup_de_coeur = app_coup_de_coeur;
    }

    /**
     * Returns a single photo string as stored; only one value is held, not a list.
     */
    public String getApp_photo() {
        return app_photo;
    }

    /**
     * Overwrites the previous photo value; nothing else in the bean changes.
     */
    public void setApp_photo(String app_photo) {
        this.app_photo = app_photo;
    }

    public String getApp_particulatire_ascenseur() {
        return app_particulatire_ascenseur;
    }

    public void setApp_particulatire_ascenseur(String app_particulatire_ascenseur) {
        this.app_particulatire_ascenseur = app_particulatire_ascenseur;
    }

    public String getApp_digicode() {
        return app_digicode;
    }

    public void setApp_digicode(String app_digicode) {
        this.app_digicode = app_digicode;
    }

    public String getApp_interphone() {
        return app_interphone;
    }

    public void setApp_interphone(String app_interphone) {
        this.app_interphone = app_interphone;
    }

    public String getApp_gardien() {
        return app_gardien;
    }

    public void setApp_gardien(String app_gardien) {
        this.app_gardien = app_gardien;
    }

    public String getApp_particulatire_piscine() {
        return app_particulatire_piscine;
    }

    public void setApp_particulatire_piscine(String app_particulatire_piscine) {
        this.app_particulatire_piscine = app_particulatire_piscine;
    }

    public String getApp_particulatire_alarme() {
        return app_particulatire_alarme;
    }

    public void setApp_particulatire_alarme(String app_particulatire_alarme) {
        this.app_particulatire_alarme = app_particulatire_alarme;
    }

    public String getApp_particulatire_jardin() {
        return app_particulatire_jardin;
    }

    public void setApp_particulatire_jardin(String app_particulatire_jardin) {
        this.app_particulatire_jardin = app_particulatire_jardin;
    }

    public String getApp_particulatire_cheminee() {
        return app_particulatire_cheminee;
    }

    public void setApp_particulatire_cheminee(String app_particulatire_cheminee) {
        this.app_particulatire_cheminee = app_particulatire_cheminee;
    }

    public String getApp_particulatire_climatisation() {
        return app_particulatire_climatisation;
    }

    public void setApp_particulatire_climatisation(String app_particulatire_climatisation) {
        this.app_particulatire_climatisation = app_particulatire_climatisation;
    }

    public String getApp_particulatire_parquet() {
        return app_particulatire_parquet;
    }

    public void setApp_particulatire_parquet(String app_particulatire_parquet) {
        this.app_particulatire_parquet = app_particulatire_parquet;
    }

    public String getApp_particulatire_balcon() {
        return app_particulatire_balcon;
    }

    public void setApp_particulatire_balcon(String app_particulatire_balcon) {
        this.app_particulatire_balcon = app_particulatire_balcon;
    }

    public String getApp_particulatire_terrasse() {
        return app_particulatire_terrasse;
    }

    public void setApp_particulatire_terrasse(String app_particulatire_terrasse) {
        this.app_particulatire_terrasse = app_particulatire_terrasse;
    }

    public String getApp_cave() {
        return app_cave;
    }

    public void setApp_cave(String app_cave) {
        this.app_cave = app_cave;
    }

    public String getApp_nb_parkings() {
        return app_nb_parkings;
    }

    public void setApp_nb_parkings(String app_nb_parkings) {
        this.app_nb_parkings = app_nb_parkings;
    }

    public String getApp_particulatire_box() {
        return app_particulatire_box;
    }

    public void setApp_particulatire_box(String app_particulatire_box) {
        this.app_particulatire_box = app_particulatire_box;
    }

    public String getApp_particulatire_orientation_sud() {
        return app_particulatire_orientation_sud;
    }

    public void setApp_particulatire_orientation_sud(String app_particulatire_orientation_sud) {
        this.app_particulatire_orientation_sud = app_particulatire_orientation_sud;
    }

    public String getApp_particulatire_orientation_est() {
        return app_particulatire_orientation_est;
    }

    public void setApp_particulatire_orientation_est(String app_particulatire_orientation_est) {
        this.app_particulatire_orientation_est = app_particulatire_orientation_est;
    }

    public String getApp_particulatire_orientation_ouest() {
        return app_particulatire_orientation_ouest;
    }

    public void setApp_particulatire_orientation_ouest(String app_particulatire_orientation_ouest) {
        this.app_particulatire_orientation_ouest = app_particulatire_orientation_ouest;
    }

    public String getApp_particulatire_orientation_nord() {
        return app_particulatire_orientation_nord;
    }

    public void setApp_particulatire_orientation_nord(String app_particulatire_orientation_nord) {
        this.app_particulatire_orientation_nord = app_particulatire_orientation_nord;
    }

    public String getApp_vendu() {
        return app_vendu;
    }

    public void setApp_vendu(String app_vendu) {
        this.app_vendu = app_vendu;
    }

    public String getApp_date_publication() {
        return app_date_publication;
    }

    public void setApp_date_publication(String app_date_publication) {
        this.app_date_publication = app_date_publication;
    }

    public String getApp_latitude() {
        return app_latitude;
    }

    /**
     * Stored as given, so a value that does not parse as a number is only noticed when a caller
     * parses it.
     */
    public void setApp_latitude(String app_latitude) {
        this.app_latitude = app_latitude;
    }

    public String getApp_longitude() {
        return app_longitude;
    }

    /**
     * Latitude and longitude are set independently; nothing keeps the two consistent.
     */
    public void setApp_longitude(String app_longitude) {
        this.app_longitude = app_longitude;
    }
}
