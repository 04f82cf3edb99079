/*
 * A Runnable that calls RatePrompt.runAction(5) and swallows any Exception it throws, so the
 * thread ends quietly.
 */
package unnamed;

final class SendRatingFiveTask implements Runnable {

	final RatingFiveListener listener;

	SendRatingFiveTask(final RatingFiveListener whichRate) {
		this.listener = whichRate;
	}

	public final void run() { 
		try{
			RatePrompt.runAction(5);
		} catch(final Exception e){ // ignored
		}
	}
}
