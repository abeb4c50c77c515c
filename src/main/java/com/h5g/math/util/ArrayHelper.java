/*
 * Two stateless helpers: uniform stop weights built from strip shapes, and a text table of hit
 * probabilities per symbol and count.
 */
package com.h5g.math.util;

import java.util.Arrays;

/**
 * Array helpers for reel weights and reports.
 */
public class ArrayHelper {

	/**
	 * Weight 1 for every stop of every strip.
	 */
	public static int[][] generateEqualReelsWeights(byte[][] strips) {
		int[][] weights = new int[strips.length][];
		for (int reel = 0; reel < strips.length; reel++) {
			// Each reel keeps its own strip length, so strips of different lengths get weight
			// arrays of matching size.
			weights[reel] = new int[strips[reel].length];
			Arrays.fill(weights[reel], 1);
		}
		return weights;
	}

	/**
	 * A row per symbol that has any hit, a column per count: the probability and "1 in N".
	 */
	public static String prettyPrintHitsTable(double[][] hits) {
		StringBuilder table = new StringBuilder("symbol");
		// Column 0 is skipped because counts start at 1; hits is sized maxOfAKind + 1, as
		// LinesCalculation builds it.
		for (int count = 1; count < hits[0].length; count++) {
			table.append(String.format("%-28s", " " + count + " of a kind"));
		}
		for (int symbol = 0; symbol < hits.length; symbol++) {
			// A symbol with no chance at any count gets no row at all.
			if (Arrays.stream(hits[symbol]).sum() == 0) {
				continue;
			}
			table.append(String.format("%n%-6d", symbol));
			for (int count = 1; count < hits[symbol].length; count++) {
				double hit = hits[symbol][count];
				// Example: 0.03125 prints as "0.03125000 (1 in 32.0)"; a zero prints a dash rather
				// than an infinite ratio.
				table.append(String.format(" %-27s", hit == 0 ? "-" : String.format("%.8f (1 in %.1f)", hit, 1 / hit)));
			}
		}
		return table.append(String.format("%n")).toString();
	}
}
