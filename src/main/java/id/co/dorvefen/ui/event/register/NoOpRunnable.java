package id.co.dorvefen.ui.event.register;

// Does nothing; the pending lookup before the first one is scheduled.
final class NoOpRunnable implements Runnable {

    /**
     * One shared instance, so every fragment's lookup holder starts with the same object.
     */
    public static final NoOpRunnable INSTANCE;

    public final void run() {

    }

    static {
        INSTANCE = new NoOpRunnable();
    }
}
