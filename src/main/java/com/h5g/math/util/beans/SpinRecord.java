/*
 * Records one spin: the stops and replacement it gets at construction, the window set after
 * replacement, a bonus flag and its outcomes. Win and free spins won are summed from the outcomes
 * on every call, so they follow outcomes added later. Gson serializes these fields, and that is
 * what a response's JSON shows.
 */
package com.h5g.math.util.beans;

import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.beans.outcome.ScatterOutcome;

import java.util.ArrayList;
import java.util.List;

/**
 * One spin as played: stops, replacement, the replaced window and what it won.
 */
public class SpinRecord {

	private int[] stops;

	private byte[] replacement;

	private byte[][] visibleWindow;

	private boolean isBonus;

	private List<Outcome> outcomes = new ArrayList<Outcome>();

	public SpinRecord(int[] stops, byte[] replacement) {
		this.stops = stops;
		this.replacement = replacement;
	}

	public void setVisibleWindow(byte[][] visibleWindow) {
		this.visibleWindow = visibleWindow;
	}

	public void setIsBonus() {
		// One-way: a record can be marked as a free spin but never unmarked.
		isBonus = true;
	}

	public void addOutcome(Outcome outcome) {
		outcomes.add(outcome);
	}

	public void addOutcomes(List<? extends Outcome> outcomes) {
		this.outcomes.addAll(outcomes);
	}

	/**
	 * Free spins that this spin's scatter outcomes award.
	 */
	public int getSpinsWon() {
		// Only scatter outcomes award spins; line and pick outcomes add nothing here.
		int spinsWon = 0;
		for (Outcome outcome : outcomes) {
			if (outcome instanceof ScatterOutcome) {
				spinsWon += ((ScatterOutcome) outcome).getSpinsWon();
			}
		}
		return spinsWon;
	}

	public boolean bonusTriggered() {
		return getSpinsWon() > 0;
	}

	public long getWin() {
		// Sums credits over every outcome kind alike; for example, a line paying 6 and a scatter
		// paying 20 give 26.
		long win = 0;
		for (Outcome outcome : outcomes) {
			win += outcome.getCreditsValue();
		}
		return win;
	}

	public int[] getStops() {
		return stops;
	}

	public byte[] getReplacement() {
		return replacement;
	}

	public byte[][] getVisibleWindow() {
		return visibleWindow;
	}

	public boolean isBonus() {
		return isBonus;
	}

	public List<Outcome> getOutcomes() {
		return outcomes;
	}
}
