/*
 * Handles one city row's input for its CityAdapter. A tap on the delete button hides the button
 * and reports the deletion; any other tap reports the city. A long press marks the row for delete.
 */
package com.zenvivel.dtclock.adapter;

import android.view.View;

import com.jsddm.clock.R;

/** A tap on a row selects its city; a long press offers delete (not for id 1, 中国时间). */
final class CityRowListener implements View.OnClickListener, View.OnLongClickListener {
	final CityAdapter adapter;
	final int position;

	CityRowListener(CityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.city_item_delete) {
			// Clears the mark before reporting, so no row shows a delete button after the list
			// changes.
			adapter.setDeletePosition(-1);
			adapter.listener.onCityDeleted(position);
		} else {
			adapter.listener.onCitySelected(adapter.getItem(position));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.getItem(position).id != 1) {
			adapter.setDeletePosition(position);
			adapter.notifyDataSetChanged();
		}
		// Returning true consumes the long press, so no tap follows it.
		return true;
	}
}
