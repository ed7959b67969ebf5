/*
 * Builds an AppartmentBean from one listing's JSON object by copying each known key, when present,
 * into the matching setter as a string. A missing key leaves that field at the bean's default.
 * Three flags, mandat_en_exclu, sous_compromis and vendu, are folded into the single
 * mandat_en_exclu field, and later checks override earlier ones. A JSONException stops the
 * copying, and the partly filled bean is returned.
 */
package fr.elnobex.safti.appartment;

import fr.elnobex.safti.bean.AppartmentBean;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class AppartmentAPIGeneration {
    Realm realm;
    /**
     * Holds the bean being built; each call replaces it with a new instance.
     */
    AppartmentBean appObj;
    /**
     * Each has() check skips an absent key, since getString throws JSONException for a missing
     * key.
     */
    public AppartmentBean Appartment_API_generation(JSONObject appartment_obj) {
        try {
            appObj = new AppartmentBean();
            if (appartment_obj.has("id")) {
                appObj.setApp_id(appartment_obj.getString("id"));
            }
            if (appartment_obj.has("identifiant_agence")) {
                appObj.setApp_identifiant_agence(appartment_obj.getString("identifiant_agence"));
            }
            if (appartment_obj.has("reference_agence_bien")) {
                appObj.setApp_reference_agence_bien(appartment_obj.getString("reference_agence_bien"));
            }
            if (appartment_obj.has("type_bien")) {
                appObj.setApp_type_bien(appartment_obj.getString("type_bien"));
            }
            if (appartment_obj.has("cp")) {
                appObj.setApp_cp(appartment_obj.getString("cp"));
            }
            if (appartment_obj.has("ville")) {
                appObj.setApp_ville(appartment_obj.getString("ville"));
            }
            // prix and loyer_ht are both copied when present; nothing here checks which of them
            // applies to a listing.
            if (appartment_obj.has("prix")) {
                appObj.setApp_prix(appartment_obj.getString("prix"));
            }
            if (appartment_obj.has("loyer_ht")) {
                appObj.setApp_loyer_ht(appartment_obj.getString("loyer_ht"));
            }
            if (appartment_obj.has("surface")) {
                appObj.setApp_surface(appartment_obj.getString("surface"));
            }
            if (appartment_obj.has("surface_terrain")) {
                appObj.setApp_surface_terrain(appartment_obj.getString("surface_terrain"));
            }
            if (appartment_obj.has("nb_pieces")) {
                appObj.setApp_nb_pieces(appartment_obj.getString("nb_pieces"));
            }
            // A value of "1" is rewritten to "3"; any other value is kept as given.
            if (appartment_obj.has("mandat_en_exclu")) {
                appObj.setApp_mandat_en_exclu(appartment_obj.getString("mandat_en_exclu"));
                if (appObj.getApp_mandat_en_exclu().toString().equals("1")) {
                    appObj.setApp_mandat_en_exclu("3");
                }
            }
            if (appartment_obj.has("sous_compromis")) {
                appObj.setApp_sous_compromis(appartment_obj.getString("sous_compromis"));
                // A sous_compromis of "1" overwrites mandat_en_exclu with "2", whatever the check
                // above set, and it still applies when mandat_en_exclu was absent.
                if (appObj.getApp_sous_compromis().toString().equals("1")) {
                    appObj.setApp_mandat_en_exclu("2");
                }
            }
            if (appartment_obj.has("vendu")) {
                appObj.setApp_vendu(appartment_obj.getString("vendu"));
                // vendu is checked last, so "1" here wins. With all three flags at "1" the field
                // ends as "1", and with only the first two at "1" it ends as "2".
                if (appObj.getApp_vendu().toString().equals("1")) {
                    appObj.setApp_mandat_en_exclu("1");
                }
            }
            if (appartment_obj.has("coup_de_coeur")) {
                appObj.setApp_coup_de_coeur(appartment_obj.getString("coup_de_coeur"));
            }
            // Only the photo_1 key is read into the bean.
            if (appartment_obj.has("photo_1")) {
                appObj.setApp_photo(appartment_obj.getString("photo_1"));
            }
            // Keys are matched with their spelling exactly as sent, including the particulatire_
            // prefix, so renaming a key here stops it from matching.
            if (appartment_obj.has("particulatire_ascenseur")) {
                appObj.setApp_particulatire_ascenseur(appartment_obj.getString("particulatire_ascenseur"));
            }
            if (appartment_obj.has("digicode")) {
                appObj.setApp_digicode(appartment_obj.getString("digicode"));
            }
            if (appartment_obj.has("interphone")) {
                appObj.setApp_interphone(appartment_obj.getString("interphone"));
            }
            if (appartment_obj.has("gardien")) {
                appObj.setApp_gardien(appartment_obj.getString("gardien"));
            }
            if (appartment_obj.has("particulatire_piscine")) {
                appObj.setApp_particulatire_piscine(appartment_obj.getString("particulatire_piscine"));
            }
            if (appartment_obj.has("particulatire_alarme")) {
                appObj.setApp_particulatire_alarme(appartment_obj.getString("particulatire_alarme"));
            }
            if (appartment_obj.has("particulatire_jardin")) {
                appObj.setApp_particulatire_jardin(appartment_obj.getString("particulatire_jardin"));
            }
            if (appartment_obj.has("particulatire_cheminee")) {
                appObj.setApp_particulatire_cheminee(appartment_obj.getString("particulatire_cheminee"));
            }
            if (appartment_obj.has("particulatire_climatisation")) {
                appObj.setApp_particulatire_climatisation(appartment_obj.getString("particulatire_climatisation"));
            }
            if (appartment_obj.has("particulatire_parquet")) {
                appObj.setApp_particulatire_parquet(appartment_obj.getString("particulatire_parquet"));
            }
            if (appartment_obj.has("particulatire_balcon")) {
                appObj.setApp_particulatire_balcon(appartment_obj.getString("particulatire_balcon"));
            }
            if (appartment_obj.has("particulatire_terrasse")) {
                appObj.setApp_particulatire_terrasse(appartment_obj.getString("particulatire_terrasse"));
            }
            if (appartment_obj.has("cave")) {
                appObj.setApp_cave(appartment_obj.getString("cave"));
            }
            // nb_parkings is kept as text, like nb_pieces and surface above.
            if (appartment_obj.has("nb_parkings")) {
                appObj.setApp_nb_parkings(appartment_obj.getString("nb_parkings"));
            }
            if (appartment_obj.has("particulatire_box")) {
                appObj.setApp_particulatire_box(appartment_obj.getString("particulatire_box"));
            }
            if (appartment_obj.has("particulatire_orientation_sud")) {
                appObj.setApp_particulatire_orientation_sud(appartment_obj.getString("particulatire_orientation_sud"));
            }
            if (appartment_obj.has("particulatire_orientation_est")) {
                appObj.setApp_particulatire_orientation_est(appartment_obj.getString("particulatire_orientation_est"));
            }
            if (appartment_obj.has("particulatire_orientation_ouest")) {
                appObj.setApp_particulatire_orientation_ouest(appartment_obj.getString("particulatire_orientation_ouest"));
            }
            if (appartment_obj.has("particulatire_orientation_nord")) {
                appObj.setApp_particulatire_orientation_nord(appartment_obj.getString("particulatire_orientation_nord"));
            }
            // Dates and coordinates are stored as strings; no parsing or range check is done here.
            if (appartment_obj.has("date_publication")) {
                appObj.setApp_date_publication(appartment_obj.getString("date_publication"));
            }
            if (appartment_obj.has("latitude")) {
                appObj.setApp_latitude(appartment_obj.getString("latitude"));
            }
            if (appartment_obj.has("longitude")) {
                appObj.setApp_longitude(appartment_obj.getString("longitude"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appObj;
    }
}
