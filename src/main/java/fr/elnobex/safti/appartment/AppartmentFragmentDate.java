/*
 * Shows a paged grid of property listings fetched from a remote API, loading the next page
 * whenever the user stops scrolling at the last cell. onCreateView builds the first URL from the
 * saved request, sorting and filter preferences, and the scroll listener builds later URLs from
 * the meta links the server sends back. Both go through makeJsonObjectRequest, which drops a URL
 * equal to the last one sent, then APIPassage queues a Volley GET. The success listener appends
 * parsed items to the two lists the adapter shares and refreshes it, and the error listener
 * chooses between the grid and the no-data view.
 */
package fr.elnobex.safti.appartment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.AppartmentBean;
import fr.elnobex.safti.bean.AppartmentOpacityBean;
import fr.elnobex.safti.bean.PagerResponseBean;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppartmentFragmentDate extends Fragment {
    /**
     * Set true just before a page request is sent from the scroll listener; the listener itself
     * resets it to false on every scroll-state change.
     */
    Boolean isLoading = false;
    /**
     * next_position_fromapi and last_position_fromapi hold meta.next and meta.last from the latest
     * response; a JSON null arrives as the four-letter string "null". final_request records the
     * URL most recently passed to makeJsonObjectRequest.
     */
    String next_position_fromapi = "", last_position_fromapi = "", final_request = "";
    View view;
    private int currentPage = 0;
    GridView gridview_appartement;
    ProgressBar progress_loadmore, progressBar_loadmore_first;
    /**
     * Becomes 1 once a response reports no next page, and is never reset to 0 in this class.
     */
    int check_enterered_last = 0;
    /**
     * The adapter is built with this same list object, so items appended here appear once
     * notifyDataSetChanged is called.
     */
    ArrayList<AppartmentBean> appartment_list = new ArrayList<>();
    Context mcontext;
    String loader_option = "";
    AppartmentAPIGeneration app_api = new AppartmentAPIGeneration();
    Realm realm;
    TextView appartment_nodata_found;
    /**
     * Filled from the X-nbResults response header and shown in the action bar title as the result
     * count.
     */
    String total_reults = "";
    CommonMethods commonMethods_internet;
    boolean internet_status = false;
    /**
     * from comes from the fragment arguments and is handed to the adapter.
     */
    String responseallocation = "", from;
    /**
     * Cleared before each request and set by the first response handled afterwards, so onResponse
     * processes at most one response per makeJsonObjectRequest call.
     */
    String responsecategory = null;
    /**
     * The last URL actually queued; makeJsonObjectRequest compares against it to drop repeats.
     */
    String check_recAPI = "";
    private AppartmentAdapter appartmentadapter;
    /**
     * Gets one entry per appended listing, in the same order as appartment_list, carrying the raw
     * JSON and the page link for that listing.
     */
    ArrayList<PagerResponseBean> pagerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appartement_activity, container, false);
        mcontext = getActivity();
        // The arguments Bundle must be set and carry a "from" key.
        from = getArguments().getString("from");
        System.out.println("From__" + from);
        commonMethods_internet = new CommonMethods();
        gridview_appartement = view.findViewById(R.id.lyon_gridview_appartment);
        progress_loadmore = view.findViewById(R.id.progressBar_loadmore);
        progressBar_loadmore_first = view.findViewById(R.id.progressBar_loadmore_first);
        appartment_nodata_found = view.findViewById(R.id.nodata_found);
        realm = Realm.getDefaultInstance();
        Log.d("Entered", "______");
        // Starts each new view with an empty list, so listings already held by this fragment
        // instance are not appended twice.
        appartment_list.clear();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The adapter gets the saved request plus sorting parameters, without the filter suffix
        // that the fetch URLs carry.
        appartmentadapter = new AppartmentAdapter(mcontext, appartment_list, PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()), pagerList, from);

        gridview_appartement.setAdapter(appartmentadapter);
        Log.d("printdate", "___" + last_position_fromapi + "?" + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()));

        gridview_appartement.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isLoading = false;
                // Only a scroll that has come to rest with the last cell visible triggers a load;
                // onScroll does nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int count = gridview_appartement.getCount();
                    if (gridview_appartement.getLastVisiblePosition() == count - 1 && !isLoading) {
                        // Connectivity is checked again on every such stop, so a load is attempted
                        // as soon as the network returns.
                        internet_status = CommonMethods.internet_connectivity_check(getActivity());
                        if (internet_status) {
                            // This branch sends the URL stored from meta.last instead of
                            // meta.next.
                            if (next_position_fromapi.equals("null") && check_enterered_last == 0) {
                                isLoading = true;
                                try {
                                    currentPage = currentPage + 1;
                                    if (PreferenceManager.getCurrent_Request(getActivity()) != null && !PreferenceManager.getCurrent_Request(getActivity()).equals("")) {
                                        if (PreferenceManager.getCurrent_Request(getActivity()).toString().contains("http") && PreferenceManager.getCurrent_Request(getActivity()).toString().contains("?")) {
                                            String next_request = PreferenceManager.getCurrent_Request(getActivity()).substring(PreferenceManager.getCurrent_Request(getActivity()).indexOf("?") + 1, PreferenceManager.getCurrent_Request(getActivity()).length());
                                            makeJsonObjectRequest(last_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "further");
                                            Log.d("last", "____" + last_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()));
                                        } else {
                                            // Without a full URL and query, the whole saved
                                            // request is used as the query string.
                                            makeJsonObjectRequest(last_position_fromapi + "?" + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "further");
                                            Log.d("lastno", "____" + last_position_fromapi + "?" + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (!next_position_fromapi.equals("null")) {
                                isLoading = true;
                                try {
                                    currentPage = currentPage + 1;
                                    if (PreferenceManager.getCurrent_Request(getActivity()) != null && !PreferenceManager.getCurrent_Request(getActivity()).equals("")) {
                                        if (PreferenceManager.getCurrent_Request(getActivity()).toString().contains("http") && PreferenceManager.getCurrent_Request(getActivity()).toString().contains("?")) {
                                            String next_request = PreferenceManager.getCurrent_Request(getActivity()).substring(PreferenceManager.getCurrent_Request(getActivity()).indexOf("?") + 1, PreferenceManager.getCurrent_Request(getActivity()).length());
                                            makeJsonObjectRequest(next_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "further");
                                            Log.d("next", "____" + next_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()));
                                        } else {
                                            makeJsonObjectRequest(next_position_fromapi + "?" + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "further");
                                            Log.d("nextno", "____" + next_position_fromapi + "?" + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Going offline while scrolling keeps the pages already shown, as a
                            // failed request does.
                            if (appartment_list.size() == 0) {
                                appartment_nodata_found.setVisibility(View.VISIBLE);
                                gridview_appartement.setVisibility(View.GONE);
                            }
                            Toast.makeText(getActivity(), getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        try {
            internet_status = CommonMethods.internet_connectivity_check(getActivity());
            if (internet_status) {
                if (PreferenceManager.getCurrent_Request(getActivity()) != null && !PreferenceManager.getCurrent_Request(getActivity()).equals("")) {
                    // A saved request that contains "http" is used as the full URL; otherwise it
                    // is appended to the Live_URL and trouver_acheter_API resource strings. A null
                    // or empty saved request sends nothing and leaves the screen empty.
                    if (PreferenceManager.getCurrent_Request(getActivity()).toString().contains("http")) {
                        makeJsonObjectRequest(PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "first");
                    } else {
                        makeJsonObjectRequest(getString(R.string.Live_URL) + getResources().getString(R.string.trouver_acheter_API) + PreferenceManager.getCurrent_Request(getActivity()) + "&order_by=" + PreferenceManager.getCurrent_OrderBy(mcontext) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity()), "first");
                    }
                }
            } else {
                // With no connection at start the no-data view replaces the grid at once.
                appartment_nodata_found.setVisibility(View.VISIBLE);
                gridview_appartement.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void makeJsonObjectRequest(String check_recAPI, String loaderOption) {
        // Reset even when the URL turns out to be a repeat, so the next response that arrives will
        // still be handled.
        responsecategory = null;
        // Two scroll stops before a page arrives build the same URL; the second one is dropped
        // here and only final_request is updated.
        if (this.check_recAPI.equals(check_recAPI)) {
            Log.d("sameAPI", "__" + this.check_recAPI + "_____" + check_recAPI);
            final_request = this.check_recAPI;
        } else if (!this.check_recAPI.equals(check_recAPI)) {
            Log.d("diffAPI", "__" + this.check_recAPI + "_____" + check_recAPI);
            this.check_recAPI = check_recAPI;
            // A new URL is remembered before sending, which makes any further call with it a
            // repeat until the error listener clears it.
            APIPassage(loaderOption);

        }
    }

    private void APIPassage(String loaderOption) {
        Log.d("rec_request_api", check_recAPI);
        // Stored in a field so the success listener can hide the spinner it matches: "further"
        // uses the bottom spinner, "first" the top one, and any other value shows neither.
        loader_option = loaderOption;
        if (loader_option.equals("further"))
            progress_loadmore.setVisibility(View.VISIBLE);
        else if (loader_option.equals("first"))
            progressBar_loadmore_first.setVisibility(View.VISIBLE);
        final_request = check_recAPI;
        RequestQueue requestQueue = SaftiApplication.getInstance().getRequestQueue();
        // A GET on the application-wide queue; success and failure are delivered to the two
        // listeners defined below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, check_recAPI,
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same Basic Authorization and JSON content-type headers go with every page
                // request.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Basic " + "BASIC_AUTH_PLACEHOLDER");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    System.out.println("total_reults_______" + response.headers.get("X-nbResults"));
                    total_reults = response.headers.get("X-nbResults");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }
        };
        // Queued without a tag, so nothing in this class cancels it when the view goes away.
        requestQueue.add(stringRequest);
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed URL may be asked again at the next scroll to the bottom.
                check_recAPI = "";
                try {
                    Log.i("TAG", "error connect - " + error);
                    // With nothing loaded yet the screen shows no-data and a count of 0; otherwise
                    // the grid stays visible with the last known total.
                    if (appartment_list.size() == 0) {
                        progress_loadmore.setVisibility(View.GONE);
                        progressBar_loadmore_first.setVisibility(View.GONE);
                        appartment_nodata_found.setVisibility(View.VISIBLE);
                        gridview_appartement.setVisibility(View.GONE);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.appartment_actiobar) + " - (0)");
                    } else {
                        progress_loadmore.setVisibility(View.GONE);
                        progressBar_loadmore_first.setVisibility(View.GONE);
                        appartment_nodata_found.setVisibility(View.GONE);
                        gridview_appartement.setVisibility(View.VISIBLE);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.appartment_actiobar) + " - (" + total_reults + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "data from server - hi");
                Log.d("convert_response1___", " " + response);
                try {
                    responseallocation = response;

                    // Responses arriving after the first one for the current call are ignored
                    // until makeJsonObjectRequest runs again.
                    if (responsecategory == null) {
                        responsecategory = responseallocation;

                        if (responseallocation != null && responseallocation.length() > 0) {
                            // The title is only updated while the fragment is attached, and the
                            // activity is cast to AppartmentTabs here.
                            if (getActivity() != null)
                                ((AppartmentTabs) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.appartment_actiobar) + " - (" + total_reults + ")");
                            if (loader_option.equals("further"))
                                progress_loadmore.setVisibility(View.GONE);
                            else if (loader_option.equals("first"))
                                progressBar_loadmore_first.setVisibility(View.GONE);

                            // The body must be a JSON object; a parse failure falls through to the
                            // catch below, which shows the no-data view.
                            JSONObject response_convert = new JSONObject(responseallocation);
                            Log.d("printrespobnse", "_______hello");

                            if (response_convert.has("response_code")) {
                                // Only response_code "1" together with the exact success message,
                                // compared ignoring case, leads to parsing; any other message or
                                // code is shown in a long toast.
                                if (response_convert.getString("response_code").equals("1")) {
                                    if (response_convert.has("message")) {
                                        if (response_convert.getString("message").equalsIgnoreCase("Successfully retrieved the list of biens.")) {
                                            if (response_convert.has("meta")) {
                                                JSONObject meta_convert = response_convert.getJSONObject("meta");
                                                // getString turns a JSON null into the text "null",
                                                // which is the value every end-of-list test in this
                                                // class compares against.
                                                next_position_fromapi = meta_convert.getString("next");
                                                last_position_fromapi = meta_convert.getString("last");
                                                Log.d("metadata", "______" + next_position_fromapi + "_______" + last_position_fromapi);
                                                // No next page: the last page has been reached
                                                if (next_position_fromapi.equals("null")) {
                                                    check_enterered_last = 1;
                                                }
                                                //Set next URL in Pref for next API request
                                                PreferenceManager.setNextRequest(next_position_fromapi + "?", getActivity());
                                            }
                                            // Builds the follow-up URL stored with every listing
                                            // of this page: the meta.last link once the end is
                                            // reached, otherwise the meta.next link, each followed
                                            // by the saved query, sorting and filters.
                                            String nextPageRequest = "";
                                            if (check_enterered_last == 1) {
                                                // Same query extraction as in the scroll listener:
                                                // everything after the first "?" of the saved
                                                // request, or the whole string when it has no "?".
                                                String next_request = PreferenceManager.getCurrent_Request(getActivity()).substring(PreferenceManager.getCurrent_Request(getActivity()).indexOf("?") + 1, PreferenceManager.getCurrent_Request(getActivity()).length());
                                                nextPageRequest = last_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(getActivity()) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity());
                                            } else {
                                                String next_request = PreferenceManager.getCurrent_Request(getActivity()).substring(PreferenceManager.getCurrent_Request(getActivity()).indexOf("?") + 1, PreferenceManager.getCurrent_Request(getActivity()).length());
                                                nextPageRequest = next_position_fromapi + "?" + next_request + "&order_by=" + PreferenceManager.getCurrent_OrderBy(getActivity()) + "&order_type=" + PreferenceManager.getCurrent_Ordertype(getActivity()) + PreferenceManager.getCurrent_Filters(getActivity());
                                            }
                                            if (response_convert.has("data")) {
                                                JSONObject jobj = response_convert.getJSONObject("data");
                                                // getJSONArray throws when "biens" is absent, which
                                                // reaches the catch rather than the else below.
                                                JSONArray jlist = jobj.getJSONArray("biens");
                                                if (jlist != null) {
                                                    Log.d("totalinurl", "_____" + final_request);
                                                    for (int i = 0; i < jlist.length(); i++) {
                                                        JSONObject biens_detail = jlist.getJSONObject(i);
                                                        // Each JSON element becomes a bean through
                                                        // AppartmentAPIGeneration; its id is then looked up
                                                        // in Realm.
                                                        AppartmentBean appartmentBean = app_api.Appartment_API_generation(biens_detail);
                                                        //To check whether appartment present in realm(opacity reader or not)
                                                        AppartmentOpacityBean apartmentOpacityBean = realm.where(AppartmentOpacityBean.class).equalTo("appartmentOpacityId", appartmentBean.getApp_id()).findFirst();
                                                        if (apartmentOpacityBean != null) {
                                                            appartmentBean.setApp_idopacityreader(true);
                                                        }
                                                        // Listings are appended in server order, so the grid
                                                        // grows page by page with no reordering.
                                                        appartment_list.add(appartmentBean);
                                                        PagerResponseBean pagerResponseBean = new PagerResponseBean();
                                                        // The position is the index within the current page,
                                                        // so two pages of 20 listings both carry positions 0
                                                        // to 19.
                                                        pagerResponseBean.setPosition(i);
                                                        pagerResponseBean.setId(biens_detail.getString("id"));
                                                        pagerResponseBean.setResponse(biens_detail.toString());
                                                        pagerResponseBean.setNext_url(nextPageRequest);
                                                        // Keeps the raw meta.next value beside the composed
                                                        // URL, so an entry also shows whether it came from
                                                        // the final page.
                                                        pagerResponseBean.setActual_next_url(next_position_fromapi);
                                                        pagerList.add(pagerResponseBean);
                                                    }
                                                } else {
                                                    progress_loadmore.setVisibility(View.GONE);
                                                    progressBar_loadmore_first.setVisibility(View.GONE);
                                                    appartment_nodata_found.setVisibility(View.VISIBLE);
                                                    gridview_appartement.setVisibility(View.GONE);
                                                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.appartment_actiobar) + " - (0)");
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mcontext, "" + response_convert.getString("message"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mcontext, "" + response_convert.getString("response_code"), Toast.LENGTH_LONG).show();
                                }
                            }

                            // Runs after every handled response, including ones that only raised a
                            // toast.
                            appartmentadapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the body hides both spinners and replaces the
                    // grid with the no-data view, even when earlier pages were already shown.
                    progress_loadmore.setVisibility(View.GONE);
                    progressBar_loadmore_first.setVisibility(View.GONE);
                    appartment_nodata_found.setVisibility(View.VISIBLE);
                    gridview_appartement.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of Date");
        // Redraws the existing cells from the current lists without sending any request.
        if (appartmentadapter != null) {
            appartmentadapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Closes the Realm instance opened in onCreateView, keeping one close for each
        // getDefaultInstance call as views are created and destroyed.
        realm.close();
        super.onDestroyView();
    }
}
