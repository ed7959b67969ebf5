/*
 * Binds each AppartmentBean in the list to a card row that shows the photo, the price, the type,
 * the rooms and surface, the city and reference, and a status badge. Rows for listings already
 * opened are dimmed. A heart icon adds or removes a MesAnnoncesBean in Realm. Tapping the photo
 * records the listing as opened in an AppartmentOpacityBean, then starts AppartmentDetails with
 * every id in the list and the tapped position. A single Realm instance, taken in the constructor,
 * is shared by getView and every click listener, and each write opens a transaction only when none
 * is already open.
 */
package fr.elnobex.safti.appartment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.AppartmentBean;
import fr.elnobex.safti.bean.AppartmentOpacityBean;
import fr.elnobex.safti.bean.MesAnnoncesBean;
import fr.elnobex.safti.bean.PagerResponseBean;
import fr.elnobex.safti.common.CommonMethods;

import io.realm.Realm;

import java.util.ArrayList;

public class AppartmentAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<AppartmentBean> appartment_list=new ArrayList<>();
    Context mcontext;
    String[] saved_annonces;
    ArrayList<String> appartment_list_id_list=new ArrayList<>();
    Double number = 0.0;
    /**
     * Formatter reused for every row's price; its doubleprix_conv output is compared against "0"
     * to detect a missing price.
     */
    CommonMethods commonMethods_decimalformat = new CommonMethods();
    Realm realm;
    String filters = "";
    /**
     * Handed unchanged to AppartmentDetails on each photo tap.
     */
    ArrayList<PagerResponseBean> pagerList=new ArrayList<>();
    /**
     * Chooses the badge text for status code 1 ("acheter" or "louer") and is copied onto each
     * favourite saved from this list.
     */
    String from;

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next getView and
     * in the ids sent to the details screen.
     */
    public AppartmentAdapter(Context context, ArrayList<AppartmentBean> appartment_list, String filters,ArrayList<PagerResponseBean> pagerList,String from) {
        this.mcontext=context;
        this.appartment_list=appartment_list;
        saved_annonces = new String[appartment_list.size()];
        realm = Realm.getDefaultInstance();
        this.filters = filters;
        this.pagerList= pagerList;
        this.from= from;

        // Reads every stored opacity record once, at construction; the per-row dimming itself
        // relies on each bean's isApp_idopacityreader flag.
        appartmentOpacityBeanList.addAll(realm.where(AppartmentOpacityBean.class).findAll());

    }

    @Override
    public int getCount() {
        return appartment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return appartment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }


    /**
     * Caches the row's child views so a recycled convertView skips findViewById.
     */
    class ViewHolder{
        CardView card_view;
        protected ImageView lyon_image_building;
        RelativeLayout lyon_image_building_appartment_layout;
        protected TextView lyon_appartment_price;
        protected TextView lyon_appartment_type;
        protected TextView lyon_appartment_piecessurface;
        protected TextView lyon_appartment_cp;
        protected TextView lyon_appartment_reference;
        protected TextView exclusivite;
        ProgressBar lyon_appartment_image_loader;
        protected ImageView lyon_favoris_icon;


    }

    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on first display.
     */
    private int mLastPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if(convertView==null) {

            holder = new ViewHolder();

            LayoutInflater inflater=LayoutInflater.from(parent.getContext());

            convertView=inflater.inflate(R.layout.appartment_buildings, parent, false);

            holder.card_view = convertView.findViewById(R.id.card_view);

            holder.lyon_image_building = convertView.findViewById(R.id.lyon_image_building_appartment);
            holder.lyon_appartment_price = convertView.findViewById(R.id.lyon_appartment_price);
            holder.lyon_appartment_type = convertView.findViewById(R.id.lyon_appartment_type);
            holder.lyon_appartment_piecessurface = convertView.findViewById(R.id.lyon_appartment_piecesurface);
            holder.lyon_appartment_cp = convertView.findViewById(R.id.lyon_appartment_cp);
            holder.lyon_appartment_reference = convertView.findViewById(R.id.lyon_appartment_reference);
            holder.exclusivite = convertView.findViewById(R.id.exclusivite);
            holder.lyon_image_building_appartment_layout=convertView.findViewById(R.id.lyon_image_building_appartment_layout);
            holder.lyon_appartment_image_loader = convertView.findViewById(R.id.appartment_image_loader);
            holder.lyon_favoris_icon = convertView.findViewById(R.id.lyon_favoris_icon);

            // The tag is how the else branch recovers the cached holder from a recycled row.
            convertView.setTag(holder);


        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Any failure below stops binding the rest of this row but still returns the view, so the
        // list keeps drawing.
        try {

            // A recycled card gets the position of the row it now shows.
            holder.card_view.setId(position);

            // Only rows scrolling into view get the push-up animation; otherwise loading fails and is ignored
            try {
                Animation animation = AnimationUtils.loadAnimation(mcontext,
                        (position > mLastPosition) ? R.anim.push_up_in : 0);
                convertView.startAnimation(animation);
                // Only reached when the animation loaded, so scrolling down from 5 to 6 animates
                // and sets 6, while scrolling back to 3 hits resource 0, throws, and leaves 6 in
                // place.
                mLastPosition = position;
            }catch(Exception e){
            }

            try{
                Log.d("opacitysize","______"+appartmentOpacityBeanList.size());
                // Both branches set alpha because a recycled card keeps the alpha of the row it
                // showed before.
                if(appartment_list.get(position).isApp_idopacityreader()){
                    holder.card_view.setAlpha(0.5f);
                }else{
                    holder.card_view.setAlpha(1.0f);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // An empty photo address shows the placeholder, as Picasso rejects an empty path.
            Picasso.with(holder.lyon_image_building.getContext()).load(TextUtils.isEmpty(appartment_list.get(position).getApp_photo()) ? null : appartment_list.get(position).getApp_photo()).placeholder(R.drawable.noimage_building).into(holder.lyon_image_building);

            // The loader stays hidden; the Picasso placeholder fills the image until the photo
            // arrives.
            holder.lyon_appartment_image_loader.setVisibility(View.GONE);

            try {
                // Realm rejects a nested beginTransaction, so one is opened only if needed; the
                // commit below then closes whichever transaction is open.
                if (!realm.isInTransaction()){
                    realm.beginTransaction();
                }


                // Whether a saved favourite exists for this id picks the icon, and both icons are
                // set explicitly because views are recycled.
                MesAnnoncesBean mesAnnoncesBean = realm.where(MesAnnoncesBean.class).equalTo("appartmentId",appartment_list.get(position).getApp_id()).findFirst();
                if(mesAnnoncesBean!=null){
                    holder.lyon_favoris_icon.setImageResource(R.drawable.btn_favoris);
                }else{
                    holder.lyon_favoris_icon.setImageResource(R.drawable.btn_nonfavoris);
                }
                realm.commitTransaction();
            }catch(Exception e){
                Log.e("Realm Error", "error");
                realm.cancelTransaction();
            }

            // A new listener replaces the old one on each bind, so it captures this row's position
            // and holder.
            holder.lyon_favoris_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("favoris","");
                    // The click checks Realm again rather than the icon, so the toggle follows
                    // what is stored.
                    if(realm.where(MesAnnoncesBean.class).equalTo("appartmentId",appartment_list.get(position).getApp_id()).findFirst() != null){
                        holder.lyon_favoris_icon.setImageResource(R.drawable.btn_nonfavoris);
                        try {
                            if (!realm.isInTransaction()){
                                realm.beginTransaction();
                            }

                            // Deletes one matching record, the last one in the query results.
                            realm.where(MesAnnoncesBean.class).equalTo("appartmentId", appartment_list.get(position).getApp_id()).findAll().deleteLastFromRealm();

                            realm.commitTransaction();
                        }catch(Exception e){
                            Log.e("Realm Error", "error");
                            realm.cancelTransaction();
                        }
                    }else{
                        // The icon changes before the write; if the write fails, the next bind
                        // restores the stored state through the lookup above.
                        holder.lyon_favoris_icon.setImageResource(R.drawable.btn_favoris);

                        MesAnnoncesBean mesAnnoncesBean = new MesAnnoncesBean();

                        try {
                            if (!realm.isInTransaction()){
                                realm.beginTransaction();
                            }

                            mesAnnoncesBean.setAppartmentId(appartment_list.get(position).getApp_id());
                            mesAnnoncesBean.setAppartmentPhoto(appartment_list.get(position).getApp_photo());
                            // Stores the displayed price text, so a row without a price saves the
                            // appartment_price fallback string.
                            mesAnnoncesBean.setAppartmentPrice(String.valueOf(Html.fromHtml(holder.lyon_appartment_price.getText().toString())));
                            mesAnnoncesBean.setAppartmentLocation(appartment_list.get(position).getApp_ville()+" / "+appartment_list.get(position).getApp_cp());
                            mesAnnoncesBean.setAppartmentType(appartment_list.get(position).getApp_type_bien());
                            // Same rooms-and-surface text as the row shows, but without the
                            // super_value suffix.
                            mesAnnoncesBean.setAppartmentPieceSurface(String.valueOf(Html.fromHtml(appartment_list.get(position).getApp_nb_pieces()+mcontext.getResources().getString(R.string.appartment_subtitle)+appartment_list.get(position).getApp_surface())));
                            // Saves the reference as displayed, including its "Réf. " prefix.
                            mesAnnoncesBean.setAppartmentReference(holder.lyon_appartment_reference.getText().toString());
                            mesAnnoncesBean.setAppartmentExclusivite(appartment_list.get(position).getApp_mandat_en_exclu());
                            mesAnnoncesBean.setFrom(from);

                            // Inserts the record, or replaces the one with the same primary key;
                            // Realm needs MesAnnoncesBean to declare a primary key for this call.
                            realm.copyToRealmOrUpdate(mesAnnoncesBean);

                            realm.commitTransaction();

                            Log.d("mesresult","_______"+mesAnnoncesBean.getAppartmentId());

                        }catch(Exception e){
                            Log.e("Realm Error", "error");

                            realm.cancelTransaction();
                        }
                    }
                }
            });


            try {
                // Html.fromHtml decodes entities before Double parsing. An empty or non-numeric
                // price throws and shows the appartment_price string, as a price of 0 does.
                number = Double.valueOf(String.valueOf(Html.fromHtml(appartment_list.get(position).getApp_prix())));


                // The result is the text shown, and "0" means no price.
                String decimal_price

                        = commonMethods_decimalformat.doubleprix_conv(number);



                if (decimal_price.equals("0")) {
                    holder.lyon_appartment_price.setText(R.string.appartment_price);
                } else {
                    // Commas in the formatted result become spaces, followed by the euro string;
                    // for example "250,000" is shown as "250 000" then a space and R.string.euro.
                    holder.lyon_appartment_price.setText(decimal_price.replaceAll(",", " ") + " " + mcontext.getResources().getString(R.string.euro));
                }
            }catch(Exception e){
                e.printStackTrace();
                holder.lyon_appartment_price.setText(R.string.appartment_price);
            }
            // The empty check avoids substring(0, 1) throwing. A null type counts as empty.
            if(!TextUtils.isEmpty(appartment_list.get(position).getApp_type_bien())) {
                // Capitalises the first letter and lowercases the rest, so "APPARTEMENT" or
                // "appartement" both show as "Appartement".
                holder.lyon_appartment_type.setText(appartment_list.get(position).getApp_type_bien().substring(0, 1).toUpperCase() + appartment_list.get(position).getApp_type_bien().substring(1, appartment_list.get(position).getApp_type_bien().length()).toLowerCase());
            }else{
                holder.lyon_appartment_type.setText(appartment_list.get(position).getApp_type_bien());
            }
            // Html.fromHtml lets the subtitle and suffix resources carry markup that is rendered
            // in the TextView.
            holder.lyon_appartment_piecessurface.setText(Html.fromHtml(appartment_list.get(position).getApp_nb_pieces() + mcontext.getResources().getString(R.string.appartment_subtitle) + appartment_list.get(position).getApp_surface() + " " + mcontext.getResources().getString(R.string.super_value)));
            holder.lyon_appartment_cp.setText(appartment_list.get(position).getApp_ville() + " / " + appartment_list.get(position).getApp_cp());
            holder.lyon_appartment_reference.setText("R\u00e9f. " + appartment_list.get(position).getApp_reference_agence_bien());

            // Replaced on each bind like the favourite listener, capturing this row's position.
            holder.lyon_image_building.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // A photo is present: it is dimmed to alpha 150 for 300 ms as feedback,
                        // then restored before the listing is recorded and opened.
                        if (holder.lyon_image_building.getDrawable()!=null) {
                            holder.lyon_image_building.getDrawable().setAlpha(150);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    holder.lyon_image_building.getDrawable().setAlpha(255);

                                    // The record and the flag are set before navigation, so this
                                    // row shows dimmed when the list is redrawn.
                                    insertAppartmentOpacityId();
                                    appartment_list.get(position).setApp_idopacityreader(true);


                                    appartmentToDetailsPassage();
                                }

                                // Stores this listing's id as an opacity record, inserting it or
                                // replacing the one with the same key.
                                private void insertAppartmentOpacityId(){
                                    // id opacity

                                    AppartmentOpacityBean appartmentOpacityBean = new AppartmentOpacityBean();

                                    try {

                                        if (!realm.isInTransaction()){
                                            realm.beginTransaction();
                                        }

                                        appartmentOpacityBean.setAppartmentOpacityId(appartment_list.get(position).getApp_id());

                                        realm.copyToRealmOrUpdate(appartmentOpacityBean);

                                        realm.commitTransaction();

                                    }catch(Exception e){
                                        Log.e("Realm Error", "error");

                                        realm.cancelTransaction();
                                    }

                                }

                            }, 300);

                        }else{
                            // No drawable yet, so the screen opens at once, without marking the
                            // listing as opened.
                            appartmentToDetailsPassage();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }


                // Builds the extras for AppartmentDetails, including the ids of every row, so the
                // details screen can move between listings starting at currentIdpos.
                private void appartmentToDetailsPassage(){

                    try {
                        // Cleared first so repeated taps don't append the ids again.
                        appartment_list_id_list.clear();

                        for(int i=0;i<appartment_list.size();i++){
                            appartment_list_id_list.add(appartment_list.get(i).getApp_id());
                        }


                        Intent intent = new Intent(mcontext, AppartmentDetails.class);
                        intent.putExtra("id_list", appartment_list_id_list);
                        intent.putExtra("appartment_size", appartment_list.size());
                        intent.putExtra("Id", appartment_list.get(position).getApp_id());
                        // Index of the tapped listing inside id_list, matching "Id".
                        intent.putExtra("currentIdpos", position);

                        intent.putExtra("conseillerid","");
                        intent.putExtra("filters",filters);
                        intent.putExtra("from",from);
                        intent.putExtra("adapter","appartmentadapter");
                        // Title text: the type with its first letter in upper case and the rest
                        // unchanged, a space, then the city; for example "maison" and "Lyon" give
                        // "Maison Lyon", and an empty type gives " Lyon".
                        intent.putExtra("typebien",(appartment_list.get(position).getApp_type_bien() == null || appartment_list.get(position).getApp_type_bien().equals("") ? "" : appartment_list.get(position).getApp_type_bien().substring(0, 1).toUpperCase() + appartment_list.get(position).getApp_type_bien().substring(1, appartment_list.get(position).getApp_type_bien().length())) + " " + (appartment_list.get(position).getApp_ville() != null && !appartment_list.get(position).getApp_ville().equals("") ? appartment_list.get(position).getApp_ville() : ""));
                        intent.putExtra("from_which_annonces", "appartment");
                        // Sent as a Serializable extra through putExtra's ArrayList overload.
                        intent.putExtra("pagerList",pagerList);


                        // start the activity from here
                        mcontext.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            });

            try {
                // Status codes come as strings; each visible case sets text and colour because a
                // recycled badge may hold another row's.
                if(appartment_list.get(position).getApp_mandat_en_exclu().equals("3")){ // 3: exclusive
                    holder.exclusivite.setVisibility(View.VISIBLE);
                    holder.exclusivite.setText(R.string.appartment_exclusivite);
                    holder.exclusivite.setBackgroundColor(Color.parseColor("#44B7BE"));
                }else if(appartment_list.get(position).getApp_mandat_en_exclu().equals("2")) { // 2: sous compromis
                    holder.exclusivite.setVisibility(View.VISIBLE);
                    holder.exclusivite.setText(R.string.appartment_sous);
                    holder.exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                }else if(appartment_list.get(position).getApp_mandat_en_exclu().equals("1")){ // 1: vendu or loué
                    holder.exclusivite.setVisibility(View.VISIBLE);

                    // Status 1 is shown as sold or rented depending on the list source.
                    if(from.equalsIgnoreCase("acheter")) {
                        holder.exclusivite.setText(R.string.appartment_vendu);
                    }else if(from.equalsIgnoreCase("louer")){
                        holder.exclusivite.setText(R.string.appartment_loué);
                    }
                    holder.exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                }else{
                    // Any other code hides the badge, so a recycled row doesn't keep an earlier
                    // one.
                    holder.exclusivite.setVisibility(View.GONE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }



        return convertView;
    }



    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor fills it.
     */
    ArrayList<AppartmentOpacityBean> appartmentOpacityBeanList = new ArrayList<>();


}
