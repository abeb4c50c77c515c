/*
 * A scatter result with the count found, spins awarded and credits; ScattersEvaluation fills
 * either the spins or the credits, leaving the other zero.
 */
package com.h5g.math.util.beans.outcome;

/**
 * Scatter symbols counted anywhere in the window: free spins won, or credits.
 */
public class ScatterOutcome extends Outcome {

	private int count;

	private int spinsWon;

	public ScatterOutcome(int count, int spinsWon, long creditsValue) {
		this.count = count;
		this.spinsWon = spinsWon;
		setCreditsValue(creditsValue);
	}

	public int getSpinsWon() {
		return spinsWon;
	}
}
