/*
 * Scripted stops and replacements for one request. Stops are taken modulo strip length, and
 * free-spin entries apply by free-spin index, with null falling back to random.
 */
package com.h5g.math.util.beans;

/**
 * A scripted outcome, for QA. Any part may be missing; the free-spin arrays are indexed by free
 * spin, and a missing entry leaves that free spin random.
 */
public class Gaffe {

	private int[] stops;

	private byte[] replacement;

	private int[][] bonusStops;

	private byte[][] bonusReplacements;

	public int[] getStops() {
		return stops;
	}

	public byte[] getReplacement() {
		return replacement;
	}

	public int[][] getBonusStops() {
		return bonusStops;
	}

	public byte[][] getBonusReplacements() {
		return bonusReplacements;
	}
}
