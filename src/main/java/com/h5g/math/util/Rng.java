/*
 * Wraps one SecureRandom for uniform and weighted integer draws.
 */
package com.h5g.math.util;

import java.security.SecureRandom;

/**
 * The engine's random numbers.
 */
public class Rng {

	private final SecureRandom random = new SecureRandom();

	/**
	 * Uniform in [0, limit).
	 */
	public int nextRangeLimitedInt(int limit) {
		return random.nextInt(limit);
	}

	/**
	 * An index drawn with probability weight / sum of weights.
	 */
	public int nextWeightedIndex(int[] weights) {
		int sum = 0;
		for (int weight : weights) {
			sum += weight;
		}
		int draw = nextRangeLimitedInt(sum);
		int index = 0;
		// Subtracts weights until the draw falls inside one. With weights {2,0,3} and a draw of 3:
		// 3 >= 2 leaves 1, 1 >= 0 leaves 1, and 1 < 3 gives index 2. A zero weight is never
		// chosen, and the sum must be positive for nextInt.
		while (draw >= weights[index]) {
			draw -= weights[index++];
		}
		return index;
	}
}
