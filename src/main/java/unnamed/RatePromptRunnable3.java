package unnamed;

final class RatePromptRunnable3 implements Runnable {

	final RatePromptClickListener3 listener;

	RatePromptRunnable3(final RatePromptClickListener3 whichRate) {
		this.listener = whichRate;
	}

	/**
	 * Any exception from the action is swallowed, so the thread ends quietly.
	 */
	public final void run() { 
		try{
			RatePrompt.runAction(6);
		} catch(final Exception e){ // ignored
		}
	}
}
