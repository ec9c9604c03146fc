/*
 * Name editor. onCreate attaches the text watcher before setting the passed name, so the watcher
 * also sees the starting text, then wires cancel and confirm. Confirm returns the text as it
 * stands, under "name" with RESULT_OK. Every other click finishes with no result set.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jsddm.clock.R;

/**
 * 闹钟名称：extra "name" in, the confirmed "name" back as the result.
 */
public final class ClockNameActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and not final, so one value is shared by every instance.
	 */
	static int maxLength = 10;
	EditText nameEdit;
	TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_name_layout);
		nameEdit = (EditText) findViewById(R.id.clock_name_edit);
		countText = (TextView) findViewById(R.id.clock_name_count);
		nameEdit.addTextChangedListener(new ClockNameTextWatcher(this));
		nameEdit.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.clock_name_cancel).setOnClickListener(this);
		findViewById(R.id.clock_name_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clock_name_sure) {
			// An empty name is returned as well; nothing is checked here.
			setResult(RESULT_OK, new Intent().putExtra("name", nameEdit.getText().toString()));
		}
		finish();
	}
}
