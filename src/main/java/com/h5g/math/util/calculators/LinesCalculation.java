/*
 * Computes exact per-line hit probabilities by enumeration rather than simulation. For each
 * schema, it turns perturb weights into symbol chances per group and walks every choice of group
 * symbols. For each choice, it builds each reel's symbol distribution with blanks shown as their
 * group's symbol, then walks every five-reel line and adds that line's chance to each win the
 * paytable lists for it. Chances multiply down both walks, starting from the schema's share of all
 * schema weights.
 */
package com.h5g.math.util.calculators;

import com.h5g.math.util.beans.EvalStruct;

import java.util.ArrayList;
import java.util.function.BiConsumer;

/**
 * Exact line hit probabilities, walking every outcome that has a chance.
 */
public class LinesCalculation {

	/**
	 * {@code hits[symbol][count]}: the probability that one payline pays that symbol's count of a
	 * kind, every stop equally likely and blanks replaced as {@code Replacement} does, over every
	 * schema and every symbol its groups can take.
	 */
	public static double[][] calculateWithReplacement(int numberOfSymbols, int maxOfAKind, byte[][] strips,
			byte[][] schemas, int blankSymbolIndex, EvalStruct[][][][][][] paytable, short[][][] perturbs,
			ArrayList<Integer> schemaWeights) {
		// Column 0 is never written, since run counts start at 1.
		double[][] hits = new double[numberOfSymbols][maxOfAKind + 1];
		double schemaTotal = 0;
		for (int weight : schemaWeights) {
			schemaTotal += weight;
		}
		for (int k = 0; k < schemas.length; k++) {
			final byte[] schema = schemas[k];
			// Normalizes each group's weights; for example, {1,1,0} becomes 1/2, 1/2, 0, and the
			// zero then drops out of the walk.
			double[][] groupChances = new double[perturbs[k].length][];
			for (int group = 0; group < groupChances.length; group++) {
				short[] perturb = perturbs[k][group];
				double total = 0;
				for (short weight : perturb) {
					total += weight;
				}
				groupChances[group] = new double[perturb.length];
				for (int symbol = 0; symbol < perturb.length; symbol++) {
					groupChances[group][symbol] = perturb[symbol] / total;
				}
			}
			// Fixing the group symbols first keeps reels that share a group in step: in the tiny
			// test, reels 0 and 1 both show 0 only on the group-0 branch, giving 1/2 x 1/2 x 1/2 x
			// 1/2 x 1/2 = 1/32 for five 0s.
			walk(groupChances, new int[groupChances.length], 0, schemaWeights.get(k) / schemaTotal,
					(groupSymbols, groupsChance) -> {
						// each reel's symbol chances once its blanks show its group's symbol
						double[][] reelChances = new double[strips.length][numberOfSymbols];
						for (int reel = 0; reel < strips.length; reel++) {
							for (byte symbol : strips[reel]) {
								// schema[reel] names the reel's group, so every blank on reels in
								// one group takes the same symbol within a branch.
								int shown = symbol == blankSymbolIndex ? groupSymbols[schema[reel]] : symbol;
								// Every stop is equally likely: a 2-stop strip adds 1/2 per stop,
								// and a blank adds its share to the replacement symbol's entry.
								reelChances[reel][shown] += 1.0 / strips[reel].length;
							}
						}
						// A line's chance is the product of the reel chances, because reels are
						// independent once the group symbols are fixed.
						walk(reelChances, new int[strips.length], 0, groupsChance, (line, chance) -> {
							// The paytable has five reel dimensions, so this needs exactly five
							// strips.
							for (EvalStruct win : paytable[line[0]][line[1]][line[2]][line[3]][line[4]]) {
								hits[win.getSymbol()][win.getCount()] += chance;
							}
						});
					});
		}
		return hits;
	}

	/**
	 * Hands every choice of one index per position with a chance above zero, and its chance, to
	 * the visitor.
	 */
	private static void walk(double[][] chances, int[] chosen, int position, double chance,
			BiConsumer<int[], Double> visitor) {
		// chosen is reused across branches, so a visitor must read it at once and not keep the
		// array.
		if (position == chances.length) {
			visitor.accept(chosen, chance);
			return;
		}
		for (int index = 0; index < chances[position].length; index++) {
			// Skipping zero chances prunes branches that cannot happen and keeps the walk smaller.
			if (chances[position][index] > 0) {
				chosen[position] = index;
				walk(chances, chosen, position + 1, chance * chances[position][index], visitor);
			}
		}
	}
}
