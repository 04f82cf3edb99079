package unnamed;

/**
 * Auto-resetting wakeup signal: awaitSignal() blocks until signal() is called,
 * then clears the signal again.
 */
public final class SignalLatch {
	private boolean signaled = false;
	
	public final synchronized void signal() {
		signaled = true;
		notifyAll();
	}
	
	public final synchronized void awaitSignal() throws InterruptedException {
		while( !signaled ) wait();
		// Only the first waiter to reacquire the lock consumes the signal; the others wait again.
		signaled = false;
	}
}
