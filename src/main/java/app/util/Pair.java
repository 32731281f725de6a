package app.util;

/**
 * A simple Pair object which holds two values with no type constraints.
 */
public class Pair {
    public final Object first, second;

    /**
     * Instantiates a new Pair object.
     *
     * @param first  object
     * @param second object
     */
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a new Pair instance. Same as new Pair(first, second)
     *
     * @param first  object
     * @param second object
     * @return Pair with first and second arguments
     */
    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) object;
        // Null components are compared through Objects.equals, and anything that is not a Pair,
        // including null, is unequal.
        return java.util.Objects.equals(pair.first, this.first)
                && java.util.Objects.equals(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        int firstHashcode = first == null ? 0 : first.hashCode();
        int secondHashCode = second == null ? 0 : second.hashCode();
        // XOR makes the hash order-blind, so Pair.of(a, b) and Pair.of(b, a) hash alike, and
        // Pair.of(x, x) always hashes to 0.
        return firstHashcode ^ secondHashCode;
    }

    @Override
    public String toString() {
        // Components are joined by one space, so Pair.of("a b", "c") prints like Pair.of("a", "b
        // c").
        return "Pair{" + first + " " + second + "}";
    }
}
