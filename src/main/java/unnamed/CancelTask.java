/*
 * Cancels the BillingTask, interrupting it, only if it is still RUNNING when the delay ends.
 * Pending or finished tasks are left alone.
 */
package unnamed;

import android.os.AsyncTask;

final class CancelTask implements Runnable {

		final BillingTask task;
		
		CancelTask(BillingTask taskToBeStopped){
			task=taskToBeStopped;
		}
		
		@Override
		public final void run() {
			if(task.getStatus()==AsyncTask.Status.RUNNING)
				task.cancel(true);
		}

	}
