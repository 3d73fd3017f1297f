package ru.kinokrug;

/**
 * A class in the package that Classes.getReflections scans.
 */
public abstract class ScannedSample implements Runnable {
}
