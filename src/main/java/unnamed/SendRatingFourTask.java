/*
 * A Runnable that calls RatePrompt.runAction(4) and swallows any Exception it throws, so the
 * thread ends quietly.
 */
package unnamed;

final class SendRatingFourTask implements Runnable {

	final RatingFourListener listener;

	SendRatingFourTask(final RatingFourListener whichRate) {
		this.listener = whichRate;
	}

	public final void run() { 
		try{
			RatePrompt.runAction(4);
		} catch(final Exception e){ // ignored
		}
	}
}
