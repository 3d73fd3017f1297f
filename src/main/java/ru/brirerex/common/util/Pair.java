package ru.brirerex.common.util;

/**
 * Two values held together. Equal when both parts are equal, so a Pair can key a map.
 */
public class Pair<A, B> {
    public final A fst;
    public final B snd;

    public Pair(A fst, B snd) {
        this.fst = fst;
        this.snd = snd;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return java.util.Objects.equals(fst, pair.fst) && java.util.Objects.equals(snd, pair.snd);
    }

    @Override
    public int hashCode() {
        return 31 * java.util.Objects.hashCode(fst) + java.util.Objects.hashCode(snd);
    }
}
