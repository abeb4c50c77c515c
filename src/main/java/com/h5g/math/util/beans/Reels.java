/*
 * One set of per-reel stop weights read from JSON, for a weighted reel set.
 */
package com.h5g.math.util.beans;

/**
 * Stop weights for each reel, as a dynamic game-play version uses them.
 */
public class Reels {

	// reel -> stop -> weight
	private int[][] stopWeights;

	public int[][] getStopWeights() {
		return stopWeights;
	}
}
