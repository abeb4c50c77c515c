/*
 * Base of every win; its credits are what SpinRecord sums and what a response's outcomes show as
 * creditsValue.
 */
package com.h5g.math.util.beans.outcome;

/**
 * Anything a spin wins, worth its credits.
 */
public abstract class Outcome {

	private long creditsValue;

	public long getCreditsValue() {
		return creditsValue;
	}

	public void setCreditsValue(long creditsValue) {
		this.creditsValue = creditsValue;
	}
}
