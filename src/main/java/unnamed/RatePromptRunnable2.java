package unnamed;

final class RatePromptRunnable2 implements Runnable {

	final RatePromptClickListener2 listener;

	RatePromptRunnable2(final RatePromptClickListener2 whichRate) {
		this.listener = whichRate;
	}

	/**
	 * Any exception from the action is swallowed, so the thread ends quietly.
	 */
	public final void run() { 
		try{
			RatePrompt.runAction(5);
		} catch(final Exception e){ // ignored
		}
	}
}
