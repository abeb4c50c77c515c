/*
 * Collects one request's spin records in play order and keeps a running total of their wins.
 */
package com.h5g.math;

import com.h5g.math.util.beans.SpinRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The base spin and any free spins it awarded, with the win of them all.
 */
public class EngineResponse {

	private List<SpinRecord> spins = new ArrayList<SpinRecord>();

	private long totalWin;

	public void addSpin(SpinRecord spin) {
		spins.add(spin);
		// The win is read when the spin is added, so outcomes added to that record afterwards are
		// not in the total.
		totalWin += spin.getWin();
	}

	public List<SpinRecord> getSpins() {
		return spins;
	}

	public long getTotalWin() {
		return totalWin;
	}
}
