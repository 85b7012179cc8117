package app.common;

import android.util.Log;

/**
 * Debug log: nothing is written unless setDebug(true). The tag, the thread name and a border
 * around each entry are set once, at start.
 */
public class LogUtil {

    private static final LogUtil instance = new LogUtil();

    private String tag = "LogUtil";
    private boolean showThread;
    private boolean showBorder;
    private boolean debug;

    public static LogUtil getInstance() {
        return instance;
    }

    public LogUtil setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogUtil setShowThread(boolean showThread) {
        this.showThread = showThread;
        return this;
    }

    public LogUtil setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    public LogUtil setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Writes the items separated by spaces; a Throwable is written with its stack trace.
     */
    public static void i(Object... items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            if (text.length() > 0) text.append(' ');
            text.append(item instanceof Throwable ? Log.getStackTraceString((Throwable) item) : String.valueOf(item));
        }
        instance.write(instance.tag, text.toString());
    }

    /**
     * One argument is the message under the set tag; with two, the first is the tag.
     */
    public static void log(String... messages) {
        if (messages.length == 1) {
            instance.write(instance.tag, messages[0]);
        } else if (messages.length > 1) {
            instance.write(messages[0], messages[1]);
        }
    }

    public static void debug(String tag, String message) {
        instance.write(tag, message);
    }

    private void write(String tag, String message) {
        if (!debug) {
            return;
        }
        if (showThread) {
            message = "[" + Thread.currentThread().getName() + "] " + message;
        }
        if (showBorder) {
            message = "┌────────\n" + message + "\n└────────";
        }
        Log.i(tag, message);
    }
}
