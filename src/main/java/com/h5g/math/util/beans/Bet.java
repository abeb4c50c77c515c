/*
 * A bet read from JSON; the total is line bet times lines, so 3 on 8 lines is 24.
 */
package com.h5g.math.util.beans;

/**
 * The first {@code lines} paylines are played at {@code lineBet} each.
 */
public class Bet {

	private long lineBet;

	private int lines;

	public long getLineBet() {
		return lineBet;
	}

	public int getLines() {
		return lines;
	}

	public long getTotalBet() {
		return lineBet * lines;
	}
}
