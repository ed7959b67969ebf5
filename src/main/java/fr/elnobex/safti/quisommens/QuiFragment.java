/*
 * Shows a screen with three tappable entries: notice, schedule and data protection policy. Each
 * one opens QuiWebView after a connectivity check and passes a "from_where" extra that picks which
 * page loads. onCreateView calls initializeViews first, because that method sets the view fields
 * and fetches the analytics tracker that the listeners and the screen-view hit depend on. When the
 * device is offline, a tap shows a long toast instead of starting the activity. onStart and onStop
 * report the host activity's start and stop to Google Analytics.
 */
package fr.elnobex.safti.quisommens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.elnobex.safti.R;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.parallax.ParallaxScrollView;

public class QuiFragment extends Fragment{

	View view;
	TextView qui_notice,qui_schedule;
    CommonMethods commonMethods;
	Context mcontext;
	private Tracker mTracker;
	ViewGroup container;
	LayoutInflater inflater;
	ImageView qui_sommons_img;
	private ParallaxScrollView parallax_scroll_view;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		this.container = container; 
		// The host activity is kept as the context for the Intents built in the click listeners.
		mcontext = getActivity();
		// Keeps the soft keyboard hidden when the host window gains focus while this screen is
		// shown.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// This must run before the listeners and the tracker calls below, since it assigns view,
		// qui_notice, qui_schedule and mTracker; without it these lines would hit null fields.
		initializeViews();

		// The three listeners differ only in the extra value: "notice", "schedule" or "policy".
		// Each value must match a string QuiWebView compares against, or the web view keeps its
		// default page.
		qui_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				if(!CommonMethods.internet_connectivity_check(getActivity()))
				{
					Toast.makeText(getActivity(),getString(R.string.interent_Check), Toast.LENGTH_LONG).show();
					
				}
				else
				{
					Intent mIntent = new Intent(mcontext, QuiWebView.class);
					mIntent.putExtra("from_where","notice");
					startActivity(mIntent);

				}
			}
		});

		qui_schedule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(!CommonMethods.internet_connectivity_check(getActivity()))
				{
					Toast.makeText(getActivity(),getString(R.string.interent_Check), Toast.LENGTH_LONG).show();
					
				}
				else
				{
					Intent mIntent = new Intent(mcontext, QuiWebView.class);
					mIntent.putExtra("from_where","schedule");
					startActivity(mIntent);

				}
			}
		});
		
		
		// This entry is looked up inline rather than kept in a field, because it is only needed
		// for attaching its listener.
		view.findViewById(R.id.qui_data_protection_policy).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(!CommonMethods.internet_connectivity_check(getActivity()))
				{
					Toast.makeText(getActivity(),getString(R.string.interent_Check), Toast.LENGTH_LONG).show();
					
				}
				else
				{
					Intent mIntent = new Intent(mcontext, QuiWebView.class);
					mIntent.putExtra("from_where","policy");
					startActivity(mIntent);

				}
			}
		});

		Log.d("HELLO","qui-sommes-nous");
		// One screen-view hit is sent every time the view is created, so recreating the view sends
		// another.
		mTracker.setScreenName("qui-sommes-nous");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		return view;


	}
	private void initializeViews()
	{

		// attachToRoot is false because the fragment manager attaches the returned view itself;
		// container only supplies layout parameters.
		view = inflater.inflate(R.layout.qui_fragment, container, false);
		parallax_scroll_view = view.findViewById(R.id.parallax_scroll_view);
		qui_sommons_img = view.findViewById(R.id.qui_sommons_img);

		qui_notice = view.findViewById(R.id.qui_notice);
		qui_schedule = view.findViewById(R.id.qui_schedule);

		// The Handler uses the current thread's looper, so the parallax hookup runs on that thread
		// 200 ms after the view is inflated, not immediately.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				parallax_scroll_view.setImageViewToParallax(qui_sommons_img);	  
			}
		},200);
		// Get tracker.
		mTracker = ((SaftiApplication) getActivity().getApplication()).getDefaultTracker();

	}
	/**
	 * Analytics start and stop are reported for the host activity, not for the fragment, and
	 * onStop pairs with this call.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Report the start to Analytics
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Report the stop to Analytics
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}
