/*
 * Builds the billing processor off the UI thread and stores it on the activity, wiring in a
 * PurchaseListener. executeWithTimeout starts the task and also schedules a CancelTask ten seconds
 * later.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.anjlab.android.iab.v3.BillingProcessor;

import com.elreNia.gui.ExtActivity;

public final class BillingTask extends AsyncTask {
		final ExtActivity activity;

		public BillingTask(ExtActivity context){
			activity = context;
		}
			@Override
		protected final Object doInBackground(Object[] params) {
        	// LicenseChecker supplies the public key. The listener is given this task so that it
        	// can reach the activity later.
        	LicenseChecker licenseChecker = new LicenseChecker(this.activity);
	        ExtActivity.setBillingHelper(this.activity,new BillingProcessor(this.activity,licenseChecker.publicKey, new PurchaseListener(this)));
			return null;
		}
		
		public final void executeWithTimeout(){
	        if(this.getStatus()==AsyncTask.Status.FINISHED||this.getStatus()==AsyncTask.Status.RUNNING){
	        	executeWithTimeout();
	    	}else{
	    		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	}        		
			// new Handler() binds to the calling thread's looper, so CancelTask runs on that
			// thread after 10000 ms.
			new Handler().postDelayed(new CancelTask(this), 10000);
		}
}
