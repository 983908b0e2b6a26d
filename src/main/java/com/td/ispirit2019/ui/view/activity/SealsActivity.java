/*
 * Shows a list of seals parsed from the JSON string in the "seals" extra and returns the chosen
 * seal's id and name to the caller. A code other than 1 leaves an empty list, and a JSON error
 * ends setup before any adapter is attached.
 */
package com.td.ispirit2019.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.td.ispirit2019.model.SealBean;
import com.td.ispirit_hw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SealsActivity extends AppCompatActivity {

	private Context context;
	private ListView sealListView;
	private List<SealBean> sealList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seals);
		context = this;
		sealListView = findViewById(R.id.sealListView);
		String seals = getIntent().getStringExtra("seals");

		try {
			handleSeals(seals);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning here attaches no adapter, so the list view stays empty.
			return;
		}

		// handleSeals leaves the list null when code is not 1; its boolean result is not read
		// here.
		if (sealList == null) {
			sealList = new ArrayList<SealBean>();
		}

		SealAdapter adapter = new SealAdapter(context, sealList);
		sealListView.setAdapter(adapter);

		sealListView.setOnItemClickListener((parent, view, position, id) -> {
            String sid = sealList.get(position).getSealId();
            String sealName = sealList.get(position).getSealName();
            Intent intent = new Intent();
            intent.putExtra("sealId", sid);
            intent.putExtra("sname", sealName);
            // Returns result code 1 with the extras sealId and sname, then closes the screen.
            setResult(1, intent);
            finish();
        });

	}

	/**
	 * Replaces sealList only when code is 1, copying each entry's sealId and sname in order; a
	 * data array of two objects gives two SealBeans. A missing key throws JSONException.
	 */
	boolean handleSeals(String string) throws JSONException {
		JSONObject json = new JSONObject(string);
		int code = json.getInt("code");

		if (code == 1) {

			sealList = new ArrayList<SealBean>();

			JSONArray data = json.getJSONArray("data");
			if (data != null && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject object = data.getJSONObject(i);
					SealBean sealBean = new SealBean();
					sealBean.setSealId(object.getString("sealId"));
					sealBean.setSealName(object.getString("sname"));
					sealList.add(sealBean);
				}
			}
			return true;
		} else {
			return false;
		}

	}
}
