/*
 * A Runnable that calls RatePrompt.runAction(6) and swallows any Exception it throws, so the
 * thread ends quietly.
 */
package unnamed;

final class SendRatingSixTask implements Runnable {

	final RatingSixListener listener;

	SendRatingSixTask(final RatingSixListener whichRate) {
		this.listener = whichRate;
	}

	public final void run() { 
		try{
			RatePrompt.runAction(6);
		} catch(final Exception e){ // ignored
		}
	}
}
