/*
 * Records which played line paid, with the symbol type and run length; the credits are kept in the
 * base class.
 */
package com.h5g.math.util.beans.outcome;

/**
 * A payline win: count of a kind of a symbol type.
 */
public class LineOutcome extends Outcome {

	private int line;

	private int symbol;

	private int count;

	public LineOutcome(int line, int symbol, int count, long creditsValue) {
		this.line = line;
		this.symbol = symbol;
		this.count = count;
		setCreditsValue(creditsValue);
	}
}
