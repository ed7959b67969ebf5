/*
 * Shows the user's saved listings, read from the Realm store as MesAnnoncesBean records, in a
 * grid. Each time it loads, it also builds a matching list of PagerResponseBean entries. Each
 * entry holds a JSON summary that is parsed back out of the record's display texts, and that list
 * is passed to AppartmentDetails when a photo is tapped. initializeUI must run before
 * mesApiResult, because it inflates the views and opens the Realm instance that mesApiResult
 * replaces. Tapping the favourite icon deletes the record and calls mesApiResult again, and
 * onResume reloads the list too. The fragment sends an analytics screen view and reports the host
 * activity's start and stop.
 */
package fr.elnobex.safti.mes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.appartment.AppartmentDetails;
import fr.elnobex.safti.bean.MesAnnoncesBean;
import fr.elnobex.safti.bean.PagerResponseBean;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.SaftiApplication;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MesAnnoncesFragment extends Fragment {
    private LayoutInflater inflater = null;
    Realm realm;
    /**
     * Filled from Realm by mesApiResult; the adapter is given this same list object, so clearing
     * or refilling it here changes what the grid shows.
     */
    ArrayList<MesAnnoncesBean> mes_api_annonces_list = new ArrayList<>();
    /**
     * Rebuilt on every photo tap with the listing ids in grid order, so an index here matches the
     * position sent as currentIdpos.
     */
    ArrayList<String> mes_api_annonces_idlist = new ArrayList<>();
    /**
     * One entry per listing, in the same order as mes_api_annonces_list, with position i and a
     * JSON summary; it is sent whole to the details screen.
     */
    ArrayList<PagerResponseBean> pagerList = new ArrayList<>();
    TextView mesannonces_nodata_found;
    GridView gridview_mesannonces;
    MesAppartmentAdapter mesAnnoncesAdapter;
    ViewGroup container;
    View view;
    ProgressBar progressBar_loadmore_first, progress_loadmore;
    String next_request = "";
    Context mContext;
    CommonMethods commonMethods;
    Activity mActivity;
    Context mcontext;
    private Tracker mTracker;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        mContext = getActivity();
        mActivity = getActivity();
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initializeUI();
        mesApiResult();

        Log.d("HELLO", "mes-annonces");
        // mTracker is only set inside initializeUI, so this must run after it.
        mTracker.setScreenName("mes-annonces");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }


    private void initializeUI() {
        view = inflater.inflate(R.layout.appartement_activity, container, false);
        mesannonces_nodata_found = view.findViewById(R.id.nodata_found);
        gridview_mesannonces = view.findViewById(R.id.lyon_gridview_appartment);
        progress_loadmore = view.findViewById(R.id.progressBar_loadmore);
        progressBar_loadmore_first = view.findViewById(R.id.progressBar_loadmore_first);
        // This instance stays open until mesApiResult closes it on its first call.
        realm = Realm.getDefaultInstance();
        mTracker = ((SaftiApplication) getActivity().getApplication()).getDefaultTracker();
    }

    private void mesApiResult() {
        // Closes the previous instance before taking a fresh one, so each reload keeps just one
        // open instance; onDestroyView closes the last one.
        realm.close();
        realm = Realm.getDefaultInstance();
        mes_api_annonces_list.clear();
        pagerList.clear();
        // Copies every stored favourite into the list in Realm's result order; the list is cleared
        // first, so a reload never duplicates entries.
        mes_api_annonces_list.addAll(realm.where(MesAnnoncesBean.class).findAll());
        Log.d("mes_api_annonces_list", "____" + mes_api_annonces_list.size());
        // With no stored favourites, the grid is hidden and the no-data text is shown instead.
        if (mes_api_annonces_list.size() != 0) {
            gridview_mesannonces.setVisibility(View.VISIBLE);
            mesannonces_nodata_found.setVisibility(View.GONE);
            JSONObject object;
            String price = "";
            String nb_pices = "", surface = "", cp = "", city = "";
            for (int i = 0; i < mes_api_annonces_list.size(); i++) {
                object = new JSONObject();
                // Each favourite starts from empty values, so a field that its texts lack is not
                // taken from the previous favourite.
                price = "";
                nb_pices = "";
                surface = "";
                cp = "";
                city = "";
                try {
                    object.put("id", mes_api_annonces_list.get(i).getAppartmentId());
                    object.put("type_bien", mes_api_annonces_list.get(i).getAppartmentType());
                    if (mes_api_annonces_list.get(i).getAppartmentPrice().toString().contains("€")) {
                        // Keeps the text before the euro sign minus one more character, assumed to
                        // be a space: "250 000 €" gives "250 000". Without a euro sign, price
                        // stays the empty value set above.
                        price = mes_api_annonces_list.get(i).getAppartmentPrice().toString().substring(0, mes_api_annonces_list.get(i).getAppartmentPrice().toString().indexOf("€") - 1);
                    }
                    // Removes the remaining inner spaces, so "250 000" becomes "250000" for the
                    // JSON prix field.
                    price = price.toString().replaceAll("\\s", "");
                    object.put("prix", price);
                    if (mes_api_annonces_list.get(i).getAppartmentPieceSurface().toString().contains(getString(R.string.appartment_subtitle))) {
                        // Takes everything before the character just ahead of the first "p": "3
                        // pièces - 65m2" gives "3". That check only passes if the text contains
                        // the appartment_subtitle string.
                        nb_pices = mes_api_annonces_list.get(i).getAppartmentPieceSurface().substring(0, mes_api_annonces_list.get(i).getAppartmentPieceSurface().indexOf("p") - 1);
                        // Takes everything after the first "-": " 65m2" in the example, which
                        // becomes " 65" once "m2" is removed. The leading space is kept.
                        surface = mes_api_annonces_list.get(i).getAppartmentPieceSurface().substring(mes_api_annonces_list.get(i).getAppartmentPieceSurface().indexOf("-") + 1, mes_api_annonces_list.get(i).getAppartmentPieceSurface().length());
                        if (surface.contains("m2")) {
                            surface = surface.replace("m2", "");
                        }
                    }
                    object.put("nb_pieces", nb_pices);
                    object.put("surface", surface);

                    if (mes_api_annonces_list.get(i).getAppartmentLocation().toString().contains("/")) {
                        // Splits "Lyon / 69003" at the slash: the city drops the character before
                        // the slash, giving "Lyon", and the postcode keeps the leading space,
                        // giving " 69003". Without a slash, both stay empty.
                        city = mes_api_annonces_list.get(i).getAppartmentLocation().substring(0, mes_api_annonces_list.get(i).getAppartmentLocation().indexOf("/") - 1);
                        cp = mes_api_annonces_list.get(i).getAppartmentLocation().substring(mes_api_annonces_list.get(i).getAppartmentLocation().indexOf("/") + 1, mes_api_annonces_list.get(i).getAppartmentLocation().length());
                    }
                    Log.d("nb-surface", "_____" + nb_pices + "__" + surface + "__" + city + "___" + cp + "___" + price + "___" + mes_api_annonces_list.get(i).getAppartmentPrice());

                    object.put("ville", city);
                    object.put("cp", cp);
                    object.put("reference_agence_bien", mes_api_annonces_list.get(i).getAppartmentReference());
                    Log.d("price", "____" + mes_api_annonces_list.get(i).getAppartmentPrice());
                    PagerResponseBean pager = new PagerResponseBean();
                    pager.setPosition(i);
                    pager.setId(mes_api_annonces_list.get(i).getAppartmentId());
                    pager.setResponse(object.toString());
                    // No next page exists for this local list, so an empty next URL is stored.
                    pager.setNext_url("");
                    pagerList.add(pager);
                } catch (JSONException e) {
                    // A failed put skips only this listing's pager entry. The adapter still shows
                    // the listing, so pagerList can then be shorter than the grid.
                    e.printStackTrace();
                }

            }
            // A new adapter is made on each reload, sharing the fragment's list.
            mesAnnoncesAdapter = new MesAppartmentAdapter(mcontext, mes_api_annonces_list);
            gridview_mesannonces.setAdapter(mesAnnoncesAdapter);
        } else {
            gridview_mesannonces.setVisibility(View.GONE);
            mesannonces_nodata_found.setVisibility(View.VISIBLE);
            mesannonces_nodata_found.setText(getString(R.string.mes_anonnces_nodata));
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of MesAnnonces");
        // onCreateView has already loaded once, so the first display runs this load twice.
        mesApiResult();
        super.onResume();
    }

    /**
     * Renders each stored favourite as a card and handles its favourite and photo taps; it reads
     * the list handed in by mesApiResult and reaches the fragment's realm and pagerList through
     * the enclosing instance.
     */
    private class MesAppartmentAdapter extends BaseAdapter {
        Double number = 0.0;
        CommonMethods commonMethods_decimalformat = new CommonMethods();
        ArrayList<MesAnnoncesBean> mes_api_annonces_list = new ArrayList<>();
        Context mcontext;
        LayoutInflater inflater;

        public MesAppartmentAdapter(Context mcontext, ArrayList<MesAnnoncesBean> mes_api_annonces_list) {
            this.mcontext = mcontext;
            this.mes_api_annonces_list = mes_api_annonces_list;

        }

        @Override
        public int getCount() {
            return mes_api_annonces_list.size();
        }

        @Override
        public Object getItem(int position) {
            return mes_api_annonces_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so they change whenever a favourite is removed and the list
            // is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates the layout and caches its views in a ViewHolder kept as the tag;
            // a recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appartment_buildings, parent, false);
                holder.lyon_image_building = convertView.findViewById(R.id.lyon_image_building_appartment);
                holder.lyon_appartment_price = convertView.findViewById(R.id.lyon_appartment_price);
                holder.lyon_appartment_type = convertView.findViewById(R.id.lyon_appartment_type);
                holder.lyon_appartment_piecessurface = convertView.findViewById(R.id.lyon_appartment_piecesurface);
                holder.lyon_appartment_cp = convertView.findViewById(R.id.lyon_appartment_cp);
                holder.lyon_appartment_reference = convertView.findViewById(R.id.lyon_appartment_reference);
                holder.lyon_image_building_appartment_layout = convertView.findViewById(R.id.lyon_image_building_appartment_layout);
                holder.lyon_appartment_image_loader = convertView.findViewById(R.id.appartment_image_loader);
                holder.lyon_favoris_icon = convertView.findViewById(R.id.lyon_favoris_icon);
                holder.exclusivite = convertView.findViewById(R.id.exclusivite);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Every shown item is a stored favourite, so the icon always starts in the
                // favourite state.
                holder.lyon_favoris_icon.setImageResource(R.drawable.btn_favoris);
                holder.lyon_favoris_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("favoris", "");
                        // Acts only if a record with this listing's id is still stored, so a
                        // second tap after removal does nothing.
                        if ((realm.where(MesAnnoncesBean.class).equalTo("appartmentId", mes_api_annonces_list.get(position).getAppartmentId())).findFirst() != null) {
                            holder.lyon_favoris_icon.setImageResource(R.drawable.btn_nonfavoris);
                            try {
                                // Starts a transaction only if none is open, so a transaction left
                                // open elsewhere is reused rather than failing on a nested begin.
                                if (!realm.isInTransaction())
                                    realm.beginTransaction();
                                RealmResults annoncesToBeRemoved = realm.where(MesAnnoncesBean.class).equalTo("appartmentId", mes_api_annonces_list.get(position).getAppartmentId()).findAll();
                                // Deletes only the last matching record; if the same id was stored
                                // twice, one copy stays and the listing stays in the grid.
                                annoncesToBeRemoved.deleteLastFromRealm();
                                realm.commitTransaction();
                            } catch (Exception e) {
                                Log.e("Realm Error", "error");
                                // Rolls back the partial delete so that the Realm instance is not
                                // left in a transaction.
                                realm.cancelTransaction();
                            }

                            // Rebuilds the list, the pager entries and the adapter, so the removed
                            // card disappears.
                            mesApiResult();
                        }
                    }
                });

                // An empty photo address loads nothing, as Picasso rejects an empty path.
                Picasso.with(holder.lyon_image_building.getContext()).load(TextUtils.isEmpty(mes_api_annonces_list.get(position).getAppartmentPhoto()) ? null : mes_api_annonces_list.get(position).getAppartmentPhoto()).into(holder.lyon_image_building);
                holder.lyon_appartment_image_loader.setVisibility(View.GONE);
                try {
                    holder.lyon_appartment_price.setText(Html.fromHtml(mes_api_annonces_list.get(position).getAppartmentPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!mes_api_annonces_list.get(position).getAppartmentType().equals("")) {
                    // Capitalises only the first letter and lowercases the rest: "APPARTEMENT"
                    // becomes "Appartement". The empty check above avoids substring failing on an
                    // empty string.
                    holder.lyon_appartment_type.setText(mes_api_annonces_list.get(position).getAppartmentType().substring(0, 1).toUpperCase() + mes_api_annonces_list.get(position).getAppartmentType().substring(1, mes_api_annonces_list.get(position).getAppartmentType().length()).toLowerCase());
                } else {
                    holder.lyon_appartment_type.setText(mes_api_annonces_list.get(position).getAppartmentType());
                }

                holder.lyon_appartment_piecessurface.setText(Html.fromHtml(mes_api_annonces_list.get(position).getAppartmentPieceSurface() + " " + getString(R.string.super_value)));
                holder.lyon_appartment_cp.setText(mes_api_annonces_list.get(position).getAppartmentLocation());
                holder.lyon_appartment_reference.setText(Html.fromHtml(mes_api_annonces_list.get(position).getAppartmentReference()));

                try {
                    // Value "3" shows the appartment_exclusivite label, "2" shows appartment_sous,
                    // and "1" shows sold or rented wording chosen by getFrom. Any other value
                    // hides the badge.
                    if (mes_api_annonces_list.get(position).getAppartmentExclusivite().equals("3")) {
                        holder.exclusivite.setVisibility(View.VISIBLE);
                        holder.exclusivite.setText(R.string.appartment_exclusivite);
                        holder.exclusivite.setBackgroundColor(Color.parseColor("#44B7BE"));
                    } else if (mes_api_annonces_list.get(position).getAppartmentExclusivite().equals("2")) {
                        holder.exclusivite.setVisibility(View.VISIBLE);
                        holder.exclusivite.setText(R.string.appartment_sous);
                        holder.exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                    } else if (mes_api_annonces_list.get(position).getAppartmentExclusivite().equals("1")) {
                        holder.exclusivite.setVisibility(View.VISIBLE);
                        // If getFrom is neither "acheter" nor "louer", the badge keeps whatever
                        // text this recycled view last held.
                        if (mes_api_annonces_list.get(position).getFrom().equals("acheter")) {
                            holder.exclusivite.setText(R.string.appartment_vendu);
                        } else if (mes_api_annonces_list.get(position).getFrom().equals("louer")) {
                            holder.exclusivite.setText(R.string.appartment_loué);
                        }
                        holder.exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                    } else {
                        holder.exclusivite.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //onclick image
                holder.lyon_image_building.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // Dims a loaded photo for 300 ms as tap feedback, then restores it and
                            // opens the details; without a drawable it opens at once.
                            if (holder.lyon_image_building.getDrawable() != null) {
                                holder.lyon_image_building.getDrawable().setAlpha(150);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        holder.lyon_image_building.getDrawable().setAlpha(255);
                                        appartmentToDetailsPassage();
                                    }
                                }, 300);
                            } else {
                                appartmentToDetailsPassage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Sends the details screen the full id list, the tapped id and position, the
                    // origin, a title, and pagerList. The "mesadapter" marker and empty
                    // conseillerid and filters values tell AppartmentDetails the call comes from
                    // this list.
                    private void appartmentToDetailsPassage() {
                        mes_api_annonces_idlist.clear();
                        for (int i = 0; i < mes_api_annonces_list.size(); i++) {
                            mes_api_annonces_idlist.add(mes_api_annonces_list.get(i).getAppartmentId());
                            Log.d("printids", "____" + mes_api_annonces_idlist.get(i).toString());
                        }
                        Intent appartment_intent = new Intent(getActivity(), AppartmentDetails.class);
                        appartment_intent.putExtra("id_list", mes_api_annonces_idlist);
                        appartment_intent.putExtra("appartment_size", mes_api_annonces_list.size());
                        appartment_intent.putExtra("Id", mes_api_annonces_list.get(position).getAppartmentId());
                        appartment_intent.putExtra("currentIdpos", position);
                        appartment_intent.putExtra("conseillerid", "");
                        appartment_intent.putExtra("filters", "");
                        appartment_intent.putExtra("adapter", "mesadapter");
                        appartment_intent.putExtra("from", mes_api_annonces_list.get(position).getFrom());
                        // Builds the title from the type, capitalised but with the rest left as
                        // stored, a space, then the location, either part becoming empty when
                        // missing: "APPARTEMENT" and "Lyon / 69003" give "APPARTEMENT Lyon /
                        // 69003".
                        appartment_intent.putExtra("typebien", (mes_api_annonces_list.get(position).getAppartmentType() == null || mes_api_annonces_list.get(position).getAppartmentType().equals("") ? "" : (mes_api_annonces_list.get(position).getAppartmentType().substring(0, 1).toUpperCase() + mes_api_annonces_list.get(position).getAppartmentType().substring(1, mes_api_annonces_list.get(position).getAppartmentType().length()))) + " " + (mes_api_annonces_list.get(position).getAppartmentLocation() != null && !mes_api_annonces_list.get(position).getAppartmentLocation().equals("") ? mes_api_annonces_list.get(position).getAppartmentLocation() : ""));
                        appartment_intent.putExtra("pagerList", pagerList);
                        getActivity().startActivity(appartment_intent);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds the row's views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            protected ImageView lyon_favoris_icon, lyon_image_building;
            ProgressBar lyon_appartment_image_loader;
            protected TextView lyon_appartment_type, lyon_appartment_price, lyon_appartment_piecessurface, lyon_appartment_cp, lyon_appartment_reference, exclusivite;
            RelativeLayout lyon_image_building_appartment_layout;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the host activity, not the fragment, as started to Google Analytics; onStop
        // reports it stopped.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }


    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Closes the instance last opened by mesApiResult.
        realm.close();
        super.onDestroyView();
    }


}
