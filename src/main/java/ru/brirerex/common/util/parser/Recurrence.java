package ru.brirerex.common.util.parser;

/**
 * Recurrence period of a date, in years.
 */
public enum Recurrence {
    ANNUAL(1),
    BIENNAL(2),
    TRIENNAL(3);

    /**
     * Number of years added to the year each time getNextEvent steps a recurring date forward.
     */
    private final int period;

    Recurrence(int period) {
        this.period = period;
    }

    /**
     * Returns a period length for given recurrence.
     * @return Period length in years.
     */
    public int getPeriod() {
        return period;
    }
}
