/*
 * Chooses and applies mystery replacements. A schema is drawn by weight, each of its groups then
 * draws a symbol from its perturb weights, and every reel copies its group's symbol, so reels in
 * one group always match. performReplacement then overwrites a window's blanks in place, reel by
 * reel.
 */
package com.h5g.math.util.logic;

import com.h5g.math.util.Rng;
import com.h5g.math.util.beans.Gaffe;

import java.util.ArrayList;

/**
 * Mystery replacement: a schema splits the reels into groups, each group shows one symbol where
 * the blanks are.
 */
public class Replacement {

	/**
	 * Draws schema k by the schema weights, then a symbol for each of its groups by
	 * {@code perturbs[k][group]}; each reel gets its group's symbol.
	 */
	public static byte[] randomReplacement(Rng rng, int numberOfReels, byte[][] schemas, short[][][] perturbs,
			ArrayList<Integer> schemaWeights) {
		int[] weights = new int[schemaWeights.size()];
		for (int k = 0; k < weights.length; k++) {
			// Copied into an int array because nextWeightedIndex takes one.
			weights[k] = schemaWeights.get(k);
		}
		int schema = rng.nextWeightedIndex(weights);

		byte[] groupSymbols = new byte[perturbs[schema].length];
		for (int group = 0; group < groupSymbols.length; group++) {
			short[] perturb = perturbs[schema][group];
			int[] symbolWeights = new int[perturb.length];
			for (int symbol = 0; symbol < perturb.length; symbol++) {
				symbolWeights[symbol] = perturb[symbol];
			}
			// The drawn index is the symbol itself, and a zero weight is never drawn: group
			// weights {0,1,1,0} can only give 1 or 2.
			groupSymbols[group] = (byte) rng.nextWeightedIndex(symbolWeights);
		}

		byte[] replacement = new byte[numberOfReels];
		for (int reel = 0; reel < numberOfReels; reel++) {
			// schemas[schema][reel] is the reel's group; {0,1,0,1,1} makes reels 0 and 2 share one
			// symbol and reels 1, 3 and 4 share another.
			replacement[reel] = groupSymbols[schemas[schema][reel]];
		}
		return replacement;
	}

	/**
	 * Every blank on reel r becomes {@code replacement[r]}.
	 */
	public static void performReplacement(byte[][] window, byte[] replacement, int blankSymbolIndex) {
		// Mutates the window passed in; symbols that are not blank stay as they are.
		for (int reel = 0; reel < window.length; reel++) {
			for (int row = 0; row < window[reel].length; row++) {
				if (window[reel][row] == blankSymbolIndex) {
					window[reel][row] = replacement[reel];
				}
			}
		}
	}

	/**
	 * The gaffe's replacement for that free spin, else a random one.
	 */
	public static byte[] gaffeBonusReplacement(Gaffe gaffe, int spin, Rng rng, int numberOfReels, byte[][] schemas,
			short[][][] perturbs, ArrayList<Integer> schemaWeights) {
		byte[][] scripted = gaffe.getBonusReplacements();
		if (scripted != null && spin < scripted.length && scripted[spin] != null) {
			// Returns the scripted array itself, not a copy.
			return scripted[spin];
		}
		return randomReplacement(rng, numberOfReels, schemas, perturbs, schemaWeights);
	}
}
