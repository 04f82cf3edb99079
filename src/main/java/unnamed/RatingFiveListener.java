/*
 * Handles a click in the rating PopupWindow. It sets "dontshow" to true through the editor when
 * one was given, dismisses the popup and shows the response text in a long Toast. It then starts a
 * new thread that runs SendRatingFiveTask, so RatePrompt.runAction(5) runs off the clicking
 * thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

final class RatingFiveListener implements View.OnClickListener {

	final SharedPreferences.Editor editor;

	final PopupWindow popupWindow;

	final Context context;

	RatingFiveListener(final SharedPreferences.Editor edt, final PopupWindow pw, final Context ctx) {
		this.editor = edt;
		this.popupWindow = pw;
		this.context = ctx;
	}

	public final void onClick(View v) {
	    
	    // Never show the appirator again
	    if (this.editor != null) {
	        this.editor.putBoolean("dontshow", true);
	        // commit writes synchronously on the clicking thread, and its result is not checked.
	        this.editor.commit();
	    }

		this.popupWindow.dismiss();

	    Toast.makeText(this.context, this.context.getString(RatePromptStrings.response), Toast.LENGTH_LONG).show();
	    
	    // Run the prompt action in the background
	    new Thread(new SendRatingFiveTask(this)).start();
	}
}
