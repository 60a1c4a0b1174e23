/*
 * Stand-in for Cockroach (com.wanjian.cockroach, not served by the registry): keeps the app alive
 * when a thread other than the main one dies of an uncaught exception, by handing the exception to
 * the app's ExceptionHandler instead of the default handler (which would end the process). An
 * exception on the main thread still goes to the handler that was there before, so it is not
 * hidden.
 */
package com.wanjian.cockroach;

import android.os.Looper;

public final class Cockroach {

    private Cockroach() {
    }

    public interface ExceptionHandler {

        void handlerException(Thread thread, Throwable throwable);
    }

    public static synchronized void install(ExceptionHandler handler) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashCatcher) {
            // installed again (a new Application): replace the earlier catcher, keep what it replaced
            previous = ((CrashCatcher) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashCatcher(handler, previous));
    }

    private static class CrashCatcher implements Thread.UncaughtExceptionHandler {

        private final ExceptionHandler handler;
        private final Thread.UncaughtExceptionHandler previous;

        CrashCatcher(ExceptionHandler handler, Thread.UncaughtExceptionHandler previous) {
            this.handler = handler;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if (thread != Looper.getMainLooper().getThread()) {
                handler.handlerException(thread, throwable);
            } else if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                // what the JVM does when no handler is set
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            }
        }
    }
}
