package com.evtania.app.utils;

/**
 * OFD's CTM attribute "a b c d e f", held as the 3×3 matrix [[a b 0] [c d 0] [e f 1]] that maps a
 * point (x, y) to (a·x + c·y + e, b·x + d·y + f).
 */
public final class CTMatrix {
    private CTMatrix() {
    }

    /** Null for null or for fewer than six numbers. */
    public static double[][] parse(String value) {
        if (value == null) {
            return null;
        }
        double[] v = Numbers.toDoubles(value.trim());
        if (v == null || v.length < 6) {
            return null;
        }
        return new double[][]{{v[0], v[1], 0}, {v[2], v[3], 0}, {v[4], v[5], 1}};
    }

    /** The point {x, y} mapped by the matrix; a null matrix leaves it as it is. */
    public static double[] apply(double[] point, double[][] matrix) {
        if (matrix == null) {
            return point;
        }
        double[] r = Numbers.multiply(new double[]{point[0], point[1], 1}, matrix);
        return new double[]{r[0], r[1]};
    }
}
