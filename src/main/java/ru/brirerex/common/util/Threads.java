/*
 * Small thread helpers: they start named daemon threads, and they sleep or join while turning
 * InterruptedException into the unchecked ThreadInterruptedException. A ThreadFactory also yields
 * numbered daemon threads.
 */
package ru.brirerex.common.util;

import java.util.concurrent.ThreadFactory;

public class Threads {
  private static final int A_BIT_OF_SLEEP = 200;
  public static Thread startDaemonThread(String name, Runnable code) {
    final Thread thread = new Thread(code, name);
    thread.setDaemon(true);
    // The thread is already running when returned; as a daemon it does not keep the JVM alive.
    thread.start();
    return thread;
  }
  public static void sleep(long millis) throws ThreadInterruptedException {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new ThreadInterruptedException(e);
    }
  }

  public static void sleepABit() {
    sleep(A_BIT_OF_SLEEP);
  }

  /**
   * Null is ignored; after the interrupt, this waits with no timeout until the thread ends.
   */
  public static void interruptAndJoin(Thread thread) {
    if (thread == null) return;
    thread.interrupt();
    try {
      thread.join();
    } catch (InterruptedException e) {
      throw new ThreadInterruptedException(e);
    }
  }

  public static ThreadFactory getDaemonThreadFactory(final String baseThreadsName) {
    return new ThreadFactory() {

      // Guarded by the synchronized newThread, so concurrent calls get distinct names such as
      // base-0, base-1.
      private int threadsCreated = 0;
      @Override
      public synchronized Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, baseThreadsName + '-' + threadsCreated);
        threadsCreated++;
        thread.setDaemon(true);
        return thread;
      }
    };
  }
}
