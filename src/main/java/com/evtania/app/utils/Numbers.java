/*
 * Dense matrix and vector arithmetic on double arrays, plus parsing of space-separated numbers.
 * Every method allocates a fresh result and leaves its inputs unchanged.
 */
package com.evtania.app.utils;

public final class Numbers {

    /**
     * Adds two matrices.
     *
     * @param xs the left matrix
     * @param ys the right matrix
     * @return the matrix sum of <code>xs</code> and <code>ys</code>
     */
    public static double[][] add(double[][] xs, double[][] ys) {
        // Shape comes from xs alone, with columns read from its first row; ys needs at least that
        // shape, and an empty xs throws on xs[0].
        final int nrow = xs.length;
        final int ncol = xs[0].length;
        final double[][] result = new double[nrow][ncol];

        for (int i = 0; i < nrow; i++) {
            for (int j = 0; j < ncol; j++) {
                result[i][j] = xs[i][j] + ys[i][j];
            }
        }

        return result;
    }

    /**
     * Same shape rule as add, element by element xs minus ys.
     */
    public static double[][] subtract(double[][] xs, double[][] ys) {
        final int nrow = xs.length;
        final int ncol = xs[0].length;
        final double[][] result = new double[nrow][ncol];

        for (int i = 0; i < nrow; i++) {
            for (int j = 0; j < ncol; j++) {
                result[i][j] = xs[i][j] - ys[i][j];
            }
        }

        return result;
    }

    public static double[][] multiply(double[][] xs, double[][] ys) {
        // matrix-matrix multiply
        final int xRows = xs.length;
        final int xCols = xs[0].length;
        final int yRows = ys.length;
        final int yCols = ys[0].length;

        // Inner dimensions must agree; a 2x3 times a 3x2 gives a 2x2, each cell summing three
        // products.
        if (xCols != yRows) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }

        double[][] c = new double[xRows][yCols];
        for (int i = 0; i < xRows; i++) {
            for (int j = 0; j < yCols; j++) {
                for (int k = 0; k < xCols; k++) {
                    // Cells start at zero on allocation, so += accumulates correctly.
                    c[i][j] += xs[i][k] * ys[k][j];
                }
            }
        }

        return c;
    }

    /**
     * Treats ys as a column vector: [[1,2],[3,4]] times [5,6] gives [17,39].
     */
    public static double[] multiply(double[][] xs, double[] ys) {
        final int xRows = xs.length;
        final int xCols = xs[0].length;
        if (ys.length != xCols) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }

        double[] result = new double[xRows];
        for (int i = 0; i < xRows; i++) {
            for (int j = 0; j < xCols; j++) {
                result[i] += (xs[i][j] * ys[j]);
            }
        }

        return result;
    }

    /**
     * Treats ys as a row vector on the left: [5,6] times [[1,2],[3,4]] gives [23,34].
     */
    public static double[] multiply(double[] ys, double[][] xs) {
        final int xRows = xs.length;
        final int xCols = xs[0].length;
        if (ys.length != xRows) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }

        double[] result = new double[xCols];
        for (int i = 0; i < xCols; i++) {
            for (int j = 0; j < xRows; j++) {
                result[i] += (xs[j][i] * ys[j]);
            }
        }

        return result;
    }

    /**
     * Splits on single spaces, so "1 2.5" gives [1.0, 2.5]; doubled spaces leave an empty token
     * that parseDouble rejects, and null returns null.
     */
    public static double[] toDoubles(String sw) {
        if ( null != sw ) {
            String[] numbers = sw.split(" ");
            double[] doubles = new double[numbers.length];

            for (int i = 0; i < numbers.length; i++) {
                doubles[i] = Double.parseDouble(numbers[i]);
            }

            return doubles;
        }

        return null;
    }
}
