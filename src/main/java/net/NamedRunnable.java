/*
 * Gives each task a fixed thread name while it runs, then restores the previous name.
 */
package net;

import okhttp3.internal.Util;

/**
 * Runnable implementation which always sets its thread name.
 */
public abstract class NamedRunnable implements Runnable {
  public final String threadName;

  public NamedRunnable(String format, Object... args) {
    // Formatted once at construction, so every run uses the same name.
    this.threadName = Util.format(format, args);
  }

  @Override public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(threadName);
    try {
      execute();
    } finally {
      // In finally so the name is restored even when execute throws.
      Thread.currentThread().setName(oldName);
    }
  }

  public abstract void execute();
}
