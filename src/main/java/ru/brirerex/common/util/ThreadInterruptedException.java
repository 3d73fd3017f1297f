/*
 * Unchecked wrapper for InterruptedException, so thread helpers need no checked throws clause.
 */
package ru.brirerex.common.util;

public class ThreadInterruptedException extends RuntimeException {
  public ThreadInterruptedException(InterruptedException e) {
    super(e);
  }
}
