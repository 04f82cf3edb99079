package unnamed;

final class RatePromptRunnable implements Runnable {

	final RatePromptClickListener listener;

	RatePromptRunnable(final RatePromptClickListener whichRate) {
		this.listener = whichRate;
	}

	/**
	 * Any exception from the action is swallowed, so the thread ends quietly.
	 */
	public final void run() { 
		try{
			RatePrompt.runAction(4);
		} catch(final Exception e){ // ignored
		}
	}
}
