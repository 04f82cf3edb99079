/*
 * Starts a purchase of the "ads" product through the activity's billing processor when the view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.elreNia.gui.ExtActivity;

public final class AdsClickListener implements View.OnClickListener {
	final ExtActivity activity;

	public AdsClickListener(ExtActivity extActivity) {
		activity = extActivity;
	}

	@Override
	public final void onClick(View view) {
		// The billing processor is created in the background by BillingTask, so it can still be
		// null here; until it exists, a click does nothing.
		if(ExtActivity.getBillingHelper(this.activity)!=null) 
			ExtActivity.getBillingHelper(this.activity).purchase(this.activity,"ads");			
	}
}
