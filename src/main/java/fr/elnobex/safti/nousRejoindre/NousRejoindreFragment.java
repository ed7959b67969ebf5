/*
 * Requests the meetings and the steps when a connection is present, else shows the no-data text
 * and a toast at once. The success listener fills both bean lists and adds one plain text row per
 * item to the matching container; the no-data text is shown when both lists end up empty or the
 * request fails. addRow returns without a row when the fragment has no activity, which can happen
 * if the response comes after the fragment has left.
 */
package fr.elnobex.safti.nousRejoindre;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.NousRejoindreBean;
import fr.elnobex.safti.bean.NousRejoindreHowBean;
import fr.elnobex.safti.common.ApiRequest;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.SaftiApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joining the network: the coming information meetings and the steps, from api/nous-rejoindre.
 */
public class NousRejoindreFragment extends Fragment {
    View view;
    LinearLayout nous_rejoindre_reunions, nous_rejoindre_etapes;
    TextView nousrejoindre_nodata_found;
    /**
     * Both lists only grow; the no-data decision reads their sizes after each response.
     */
    ArrayList<NousRejoindreBean> reunion_list = new ArrayList<>();
    ArrayList<NousRejoindreHowBean> etape_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nous_rejoindre_fragment, container, false);
        nous_rejoindre_reunions = view.findViewById(R.id.nous_rejoindre_reunions);
        nous_rejoindre_etapes = view.findViewById(R.id.nous_rejoindre_etapes);
        nousrejoindre_nodata_found = view.findViewById(R.id.nodata_found);
        // Checked first so no request is queued while offline; the toast tells the user why the
        // screen is empty.
        if (CommonMethods.internet_connectivity_check(getActivity())) {
            nousRejoindreRequest();
        } else {
            nousrejoindre_nodata_found.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void nousRejoindreRequest() {
        ApiRequest request = new ApiRequest(getString(R.string.Live_URL) + "api/nous-rejoindre", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    JSONArray reunions = data.getJSONArray("reunions");
                    for (int i = 0; i < reunions.length(); i++) {
                        NousRejoindreBean reunion = new NousRejoindreBean();
                        reunion.setNousRejoindreId(reunions.getJSONObject(i).getString("id"));
                        reunion.setNousRejoindreDate(reunions.getJSONObject(i).getString("date"));
                        reunion.setNousRejoindreHeure(reunions.getJSONObject(i).getString("heure"));
                        reunion.setNousRejoindreTele(reunions.getJSONObject(i).getString("telephone"));
                        reunion.setNousRejoindreEmail(reunions.getJSONObject(i).getString("email"));
                        reunion_list.add(reunion);
                        // E.g. a meeting with date D, hour H, phone P and email E gives "D à H"
                        // and "P · E" on a second line.
                        addRow(nous_rejoindre_reunions, reunion.getNousRejoindreDate() + " à " + reunion.getNousRejoindreHeure()
                                + "\n" + reunion.getNousRejoindreTele() + " · " + reunion.getNousRejoindreEmail());
                    }
                    // Parsed after the meetings, so a parse error among the meetings leaves the
                    // steps unread.
                    JSONArray etapes = data.getJSONArray("etapes");
                    for (int i = 0; i < etapes.length(); i++) {
                        NousRejoindreHowBean etape = new NousRejoindreHowBean();
                        etape.setNousRejoindreKey(etapes.getJSONObject(i).getString("key"));
                        etape.setNousRejoindreValue(etapes.getJSONObject(i).getString("value"));
                        etape_list.add(etape);
                        // A step with key "1" and value V reads "1. V"; the key is shown as the
                        // server sends it, with no renumbering.
                        addRow(nous_rejoindre_etapes, etape.getNousRejoindreKey() + ". " + etape.getNousRejoindreValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Judged on both lists together, so any meeting or step is enough to hide the
                // text, even after a partial parse.
                nousrejoindre_nodata_found.setVisibility(reunion_list.isEmpty() && etape_list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "error connect - " + error);
                nousrejoindre_nodata_found.setVisibility(View.VISIBLE);
            }
        });
        SaftiApplication.getInstance().addToRequestQueue(request);
    }

    private void addRow(LinearLayout list, String text) {
        // A response can arrive after the fragment has left its activity; no row is built then,
        // since the TextView needs a context.
        if (getActivity() == null) {
            return;
        }
        TextView row = new TextView(getActivity());
        row.setText(text);
        // The 12 is in pixels, not dp, so the row spacing differs with screen density.
        row.setPadding(0, 12, 0, 12);
        list.addView(row);
    }
}
