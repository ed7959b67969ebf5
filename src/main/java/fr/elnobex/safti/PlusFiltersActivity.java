/*
 * Shows a checklist of extra search filters, whose names come from the acheter_plusfilters string
 * array, and keeps the chosen ones in Realm as PlusFilterBean rows. onCreate builds one state bean
 * per name in check_state, marks the ones that match stored rows as selected, and hands the names
 * to the inner adapter. The adapter draws each row from check_state and changes that shared state
 * when a box is tapped. The toolbar tick rewrites the stored rows from check_state and then closes
 * the screen, while the home button closes it without saving.
 */
package fr.elnobex.safti;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.elnobex.safti.bean.PlusFilterBean;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;

public class PlusFiltersActivity extends AppCompatActivity {
	private ListView acheter_plus_de_filters_list;
	private pluse_de_filtersListAdapter pluse_de_filters_mAdapter;

	/**
	 * Scratch reference reused while check_state is built; each pass of that loop assigns it a new
	 * bean.
	 */
	PlusFilterBean check_Stateinitial;
	ArrayList<String> check_name=new ArrayList<>();
	/**
	 * Selection state kept parallel to check_name: index i holds the state of name i, with
	 * plus_filterschecked as the string "true" or "false".
	 */
	ArrayList<PlusFilterBean> check_state=new ArrayList<>();
	/**
	 * Rows read from Realm in onCreate, used only to seed check_state.
	 */
	ArrayList<PlusFilterBean> database_list=new ArrayList<>();
	Realm realm;
	private LayoutInflater inflater;
	Toolbar toolbar;
	/**
	 * Holds the "from_where" extra, or null when the intent carries no extras.
	 */
	String from_which_page="";
	Bundle extras=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plus_filters_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initToolbar();
		extras = getIntent().getExtras();
		if (extras == null) {
			from_which_page= null;
		} else {
			from_which_page= extras.getString("from_where");
		}
		acheter_plus_de_filters_list=findViewById(R.id.acheter_plus_de_filters_list);
		// Copies every filter name in array order; these positions are the row positions used by
		// the adapter and by the send-value array.
		for(int a=0;a<getResources().getStringArray(R.array.acheter_plusfilters).length;a++) {
			check_name.add(getResources().getStringArray(R.array.acheter_plusfilters)[a].toString());
		}
		// Every entry starts unselected, so each name has a state object even without a stored
		// match.
		for(int i=0;i<check_name.size();i++) {
			check_Stateinitial = new PlusFilterBean();
			check_Stateinitial.setPlus_filterschecked("false");
			check_state.add(check_Stateinitial);
		}
		try{
			// State 0 clears any stored filters; setState(1) below makes later launches keep them.
			if(PreferenceManager.getState(PlusFiltersActivity.this)==0){
				System.out.println("Checking___filter");
				realm = Realm.getDefaultInstance();
				if(!realm.isInTransaction())
					realm.beginTransaction();
				// remove Recordings
				realm.delete(PlusFilterBean.class);
				realm.commitTransaction();
			}else{
				realm= Realm.getDefaultInstance();

			}
			PreferenceManager.setState(1,PlusFiltersActivity.this);
			// Each stored row selects the first name that matches it ignoring case, and its stored
			// name and send value are copied into that entry.
			database_list.addAll(realm.where(PlusFilterBean.class).findAll());
			if(database_list.size()!=0) {
				for (int j = 0; j < database_list.size(); j++) {
					for (int k = 0; k < check_state.size(); k++) {
						if (database_list.get(j).getPlus_filter_checkeddata().toLowerCase().equalsIgnoreCase(check_name.get(k).toString().toLowerCase())) {
							check_state.get(k).setPlus_filter_checkeddata(database_list.get(j).getPlus_filter_checkeddata());
							check_state.get(k).setPlus_filter_senddata(database_list.get(j).getPlus_filter_senddata());
							check_state.get(k).setPlus_filterschecked("true");
							break;
						}
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Entries with an empty name are forced back to unselected with blank data.
		for(int l=0;l<check_state.size();l++) {
			Log.d("default_list","_______"+ check_state.get(l).getPlus_filter_checkeddata());
			if(check_state.get(l).getPlus_filter_checkeddata().equalsIgnoreCase("")){
				check_state.get(l).setPlus_filterschecked("false");
				check_state.get(l).setPlus_filter_checkeddata("");
				check_state.get(l).setPlus_filter_senddata("");
			}
		}
		pluse_de_filters_mAdapter= new pluse_de_filtersListAdapter(check_name);
		acheter_plus_de_filters_list.setAdapter(pluse_de_filters_mAdapter);
	}
	private void initToolbar() {
		toolbar = findViewById(R.id.navigation_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Filtres");
	}

	/**
	 * Renders one checkbox row per filter name, reading and writing the activity's check_state by
	 * position; getItem returns the position itself rather than the name.
	 */
	public class pluse_de_filtersListAdapter extends BaseAdapter {
		Activity mActivity;
		ArrayList<String> check_nameslist;

		public pluse_de_filtersListAdapter(ArrayList<String> check_list){
			this.check_nameslist=check_list;
			inflater = (LayoutInflater)PlusFiltersActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		@Override
		public int getCount() {
			return check_nameslist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder = new Holder();

			View rowView;
			rowView = inflater.inflate(R.layout.plus_filters_items, null);
			holder.plusde_filtercheckbox = rowView.findViewById(R.id.plusdefilters_checkBox);
			holder.plus_filters_header= rowView.findViewById(R.id.plus_filters_header);
			// the checkbox id carries the row position for the listener
			holder.plusde_filtercheckbox.setId(position);
			try{
				// The button drawable shows selection, not the checkbox's own checked flag:
				// check_active for "true", check for "false".
				if(!check_state.get(position).getPlus_filterschecked().equalsIgnoreCase("")){

					if (check_state.get(position).getPlus_filterschecked().equals("true")) {
						holder.plusde_filtercheckbox.setButtonDrawable(R.drawable.check_active);
					} else if (check_state.get(position).getPlus_filterschecked().equals("false")) {
						holder.plusde_filtercheckbox.setButtonDrawable(R.drawable.check);
					}
				}
				// section headers are shown above the first entry of each group
				String header_name=check_nameslist.get(position).toString().replaceAll("\\s","");
				switch (header_name) {
					case "Ascenseur":
						holder.plus_filters_header.setVisibility(View.VISIBLE);
						holder.plus_filters_header.setText("Immeuble");
						break;
					case "Terrain/Jardin":
						holder.plus_filters_header.setVisibility(View.VISIBLE);
						holder.plus_filters_header.setText("Particularités");
						break;
					case "WCséparés":
						holder.plus_filters_header.setVisibility(View.VISIBLE);
						holder.plus_filters_header.setText("Pièces");
						break;
					case "Garage":
						holder.plus_filters_header.setVisibility(View.VISIBLE);
						holder.plus_filters_header.setText("Stationnements");
						break;
					case "Commerces":
						holder.plus_filters_header.setVisibility(View.VISIBLE);
						holder.plus_filters_header.setText("A proximité");
						break;
					default:
						holder.plus_filters_header.setVisibility(View.GONE);
						break;
				}
				// Names are parsed as HTML, so markup in the string array is rendered.
				holder.plusde_filtercheckbox.setText(Html.fromHtml(check_nameslist.get(position)));
				holder.plusde_filtercheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// The handler acts when the box reports checked; it flips the stored
						// state, either filling the name and send value or clearing both.
						if (holder.plusde_filtercheckbox.isChecked()) {
							if(check_state.get(holder.plusde_filtercheckbox.getId()).getPlus_filterschecked().equalsIgnoreCase("true")){
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filterschecked("false");
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filter_checkeddata("");
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filter_senddata("");
							}else if(check_state.get(holder.plusde_filtercheckbox.getId()).getPlus_filterschecked().equalsIgnoreCase("false")){
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filterschecked("true");
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filter_checkeddata(check_nameslist.get(position));
								// acheter_plusfilters_send must line up index for index with
								// acheter_plusfilters, since the send value is taken at the same
								// position as the name.
								check_state.get(holder.plusde_filtercheckbox.getId()).setPlus_filter_senddata(getResources().getStringArray(R.array.acheter_plusfilters_send)[position].toString());
							}
							// Redraws the list so the row picks up its new drawable.
							notifyDataSetChanged();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}

			return rowView;
		}
		public class Holder {
			CheckBox plusde_filtercheckbox;
			TextView plus_filters_header;
		}
	}
	/**
	 * Replaces all stored PlusFilterBean rows with the selected entries in two transactions, a
	 * delete and then an insert; a failure in either is logged and that transaction is cancelled.
	 */
	private void inserting_filterdata(){
		realm = Realm.getDefaultInstance();
		try {
			if (!realm.isInTransaction())
				realm.beginTransaction();
			// clear Database
			realm.where(PlusFilterBean.class).findAll().deleteAllFromRealm();
			realm.commitTransaction();
		} catch (Exception e) {
			Log.e("Realm Error", "error");
			realm.cancelTransaction();
		}
		// One unmanaged bean is refilled and passed to copyToRealmOrUpdate for each selected
		// entry.
		PlusFilterBean plus_filters_checked_databasedata = new PlusFilterBean();
		try {
			// Insert All Recordings
			if (!realm.isInTransaction())
				realm.beginTransaction();
			for (int i = 0; i < check_state.size(); i++) {
				Log.d("filterinit", "______" + plus_filters_checked_databasedata.getPlus_filter_checkeddata() + "__" + check_state.size());
			}
			for(int i=0;i<check_state.size();i++){
				// Entries whose name is blank after removing whitespace are unselected and are
				// skipped.
				if(!check_state.get(i).getPlus_filter_checkeddata().replaceAll("\\s", "").equalsIgnoreCase("")){
					plus_filters_checked_databasedata.setPlus_filter_checkeddata(check_state.get(i).getPlus_filter_checkeddata());
					plus_filters_checked_databasedata.setPlus_filter_senddata(check_state.get(i).getPlus_filter_senddata());
					Log.d("filterdata","______"+plus_filters_checked_databasedata.getPlus_filter_checkeddata()+"________"+plus_filters_checked_databasedata.getPlus_filter_senddata()+"____"+check_state.size());
					realm.copyToRealmOrUpdate(plus_filters_checked_databasedata);
				}
			}
			realm.commitTransaction();
		} catch (Exception e) {
			Log.e("Realm Error", "error");
			realm.cancelTransaction();
		}
		realm.close();
	}

	@Override
	protected void onDestroy() {
		realm.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home leaves without saving; the tick saves the selection first and then closes.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.plusfilter_tick_selector:
				inserting_filterdata();
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filters, menu);
		return true;
	}

}
