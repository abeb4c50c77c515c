/*
 * Builds a lookup table covering every five-symbol line, then pays the played lines of a window
 * from it. generatePaytable must run first, with the same symbols, pays and maxOfAKind that
 * evaluate later relies on; evaluate only indexes the table and reads the pay.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.outcome.LineOutcome;

import java.util.ArrayList;
import java.util.List;

/**
 * Line pays: the left-to-right run of the first reel's symbol type.
 */
public class LinesEvaluation {

	/**
	 * The wins of every combination of symbols on a five-reel line, indexed by the symbol on each
	 * reel.
	 */
	public static EvalStruct[][][][][][] generatePaytable(int[] symbols, short[][] pays, int numberOfReels,
			int maxOfAKind) {
		int n = symbols.length;
		EvalStruct[][][][][][] paytable = new EvalStruct[n][n][n][n][n][];
		int[] line = new int[numberOfReels];
		int combinations = (int) Math.pow(n, numberOfReels);
		for (int combination = 0; combination < combinations; combination++) {
			// Reads each combination number as base-n digits with reel 0 lowest: with n = 3,
			// combination 5 is 2, 1, 0, 0, 0.
			for (int reel = 0, rest = combination; reel < numberOfReels; reel++, rest /= n) {
				line[reel] = rest % n;
			}
			int type = symbols[line[0]];
			int count = 1;
			// The run of reel 0's type stops at the first other type, at the reel count or at
			// maxOfAKind.
			while (count < numberOfReels && count < maxOfAKind && symbols[line[count]] == type) {
				count++;
			}
			// Pays are looked up by type rather than symbol index, so symbols of one type form
			// runs together. Combinations that pay nothing get an empty array, so callers can loop
			// without null checks.
			paytable[line[0]][line[1]][line[2]][line[3]][line[4]] = pays[type][count] > 0 ?
					new EvalStruct[]{new EvalStruct(type, count)} : new EvalStruct[0];
		}
		return paytable;
	}

	/**
	 * Each played line looked up in the paytable, paying {@code pays[symbol][count]} per line bet.
	 */
	public static List<LineOutcome> evaluate(byte[][] window, Bet bet, int[][] paylines,
			EvalStruct[][][][][][] paytable, short[][] pays) {
		List<LineOutcome> outcomes = new ArrayList<LineOutcome>();
		for (int line = 0; line < bet.getLines(); line++) {
			int[] rows = paylines[line];
			for (EvalStruct win : paytable[window[0][rows[0]]][window[1][rows[1]]][window[2][rows[2]]]
					[window[3][rows[3]]][window[4][rows[4]]]) {
				// Credits are the pay multiple times the line bet; for example, a pay of 2 at line
				// bet 3 gives 6.
				outcomes.add(new LineOutcome(line, win.getSymbol(), win.getCount(),
						pays[win.getSymbol()][win.getCount()] * bet.getLineBet()));
			}
		}
		return outcomes;
	}
}
