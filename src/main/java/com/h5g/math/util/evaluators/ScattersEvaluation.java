/*
 * Counts symbols of given types anywhere in the window and turns the count into free spins or
 * credits. Both methods clamp the count to the last entry of their award row, so any larger count
 * pays like that entry. Both return an empty list when nothing is won.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.outcome.ScatterOutcome;

import java.util.ArrayList;
import java.util.List;

/**
 * Scatter pays: symbols of the given types counted anywhere in the window.
 */
public class ScattersEvaluation {

	/**
	 * Free spins for the number of bonus-type symbols shown.
	 */
	public static List<ScatterOutcome> evaluateBonus(byte[][] window, int[] symbols, int bonusSymbolType,
			int[] bonusSpinAwards) {
		int count = countTypes(window, symbols, bonusSymbolType);
		// The count indexes the awards directly; in the shipped config's test, three bonus-type
		// symbols award five spins.
		int spinsWon = bonusSpinAwards[Math.min(count, bonusSpinAwards.length - 1)];
		List<ScatterOutcome> outcomes = new ArrayList<ScatterOutcome>();
		if (spinsWon > 0) {
			outcomes.add(new ScatterOutcome(count, spinsWon, 0));
		}
		return outcomes;
	}

	/**
	 * Symbols of any of the types counted together, paying {@code scatterPays[row][count]} times the
	 * total bet.
	 */
	public static List<ScatterOutcome> evaluateWithMixedPay(byte[][] window, Bet bet, int[] symbols, int[] types,
			short[][] scatterPays, int row) {
		int count = countTypes(window, symbols, types);
		// Multiplies by the total bet, not the line bet: a pay of 1 at line bet 2 on 10 lines
		// gives 20.
		long credits = scatterPays[row][Math.min(count, scatterPays[row].length - 1)] * bet.getTotalBet();
		List<ScatterOutcome> outcomes = new ArrayList<ScatterOutcome>();
		if (credits > 0) {
			outcomes.add(new ScatterOutcome(count, 0, credits));
		}
		return outcomes;
	}

	private static int countTypes(byte[][] window, int[] symbols, int... types) {
		int count = 0;
		for (byte[] reel : window) {
			for (byte shown : reel) {
				for (int type : types) {
					// Compares each shown symbol's type, not its index, so different symbols of
					// one type count alike.
					if (symbols[shown] == type) {
						count++;
					}
				}
			}
		}
		return count;
	}
}
