/*
 * Builds one paid spin for a slot game: picks weighted or gaffed reel stops and a replacement
 * pattern, makes the visible window, then scores paylines, a free-spins scatter, a tiered pick
 * bonus and mixed scatter pays. Any free spins won are played after the base spin on the bonus
 * reels, with the bonus replacement data. Reel and schema weights are mutable fields: each doSpin
 * first calls revert() and then lets the requested game-play version overwrite them.
 * initializeEngine must run after configuration and before any spin, because it builds the
 * paytable, the pick tiers and the default weights that revert() restores.
 */
package com.h5g.math.games.ladyhelsing;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.Reels;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionVII;
import com.h5g.math.util.beans.outcome.PickBonusOutcome;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration arrives through the setters; initializeEngine then derives paytable, pickOptions
 * and the default weight fields from it.
 */
public class LadyHelsing extends SlotEngine implements DynamicGamePlayVersionVII {

	/**
	 * Pay values per symbol; used to build the paytable and again by each line evaluation.
	 */
	private short[][] pays;

	/**
	 * Scatter pay table; only the row chosen by mixedScatterPayRow is handed to the mixed scatter
	 * evaluation.
	 */
	private short[][] scatterPays;

	/**
	 * Replacement schemas are shared by the base game and the free spins; only the perturbation
	 * data and the schema weights differ between them.
	 */
	private byte[][] schemas;

	/**
	 * Perturbation data used with the schemas for base-game replacements and for the
	 * hit-probability report.
	 */
	private short[][][] perturbs;

	/**
	 * Perturbation data used instead of perturbs for every free spin.
	 */
	private short[][][] bonusPerturbs;

	/**
	 * Lookup built once by LinesEvaluation.generatePaytable in initializeEngine; it stays null
	 * until then.
	 */
	private EvalStruct[][][][][][] paytable;

	/**
	 * Current base schema weights; the version updates and revert() replace the reference.
	 */
	private ArrayList<Integer> schemaWeights;

	private ArrayList<Integer> bonusSchemaWeights;

	// symbol indexes that are used
	private int bonusSymbolType;

	private int pickBonusSymbolIndex;

	private int numPickBonusSymbolsToTrigger;

	private int blankSymbolIndex;

	private int mixedScatterPayRow;

	// bonus trigger count -> num free game to grant
	private int[] bonusSpinAwards;

	// pick bonus config
	private int[] firstTierPickOptions;
	private int[] secondTierPickOptions;
	private int[] thirdTierPickOptions;
	private int[] fourthTierPickOptions;
	/**
	 * The four tier arrays in play order; the order fixes how picked indexes line up in the pick
	 * bonus outcome.
	 */
	private int[][] pickOptions;

	// weights to support re-balancing and freespins
	private Reels version3WeightedReels;// base reel weights for low volatility
	private Reels version5WeightedReels;// base reel weights for high hit frequency
	private Reels version6WeightedReels;// base reel weights for likely free game bonus
	private Reels version6BonusWeightedReels;// bonus reel weights for likely free game bonus

	private Reels version7WeightedReels;// base reel weights for likely other bonus
	private ArrayList<Integer> version3BaseSchemaWeights;// schema weights for low volatility
	private ArrayList<Integer> version5BaseSchemaWeights;// schema weights for high hit frequency

	/**
	 * Equal weights built from the base reel strips; revert() puts these back before every spin.
	 */
	private int[][] defaultReelWeights;
	private int[][] reelWeights;

	private int[][] defaultBonusReelWeights;
	private int[][] bonusReelWeights;
	private ArrayList<Integer> defaultSchemaWeights;

	/**
	 * The only version that also changes the bonus reel weights; each weight set is applied only
	 * when its configured Reels is present, otherwise the default stays.
	 */
	public void updateToLikelyFreeGameBonus() {
		revert();
		if (getVersion6WeightedReels() != null) {
			setReelWeights(getVersion6WeightedReels().getStopWeights());
		}
		if (getVersion6BonusWeightedReels() != null) {
			setBonusReelWeights(getVersion6BonusWeightedReels().getStopWeights());
		}
	}

	/**
	 * Changes only the base reel weights; schema weights and bonus reels stay at their defaults.
	 */
	public void updateToLikelyOtherBonus() {
		revert();
		if (getVersion7WeightedReels() != null) {
			setReelWeights(getVersion7WeightedReels().getStopWeights());
		}
	}

	/**
	 * Base reel weights and base schema weights are set independently, so either one may stay at
	 * its default.
	 */
	public void updateToHighHitFrequency() {
		revert();
		if (getVersion5WeightedReels() != null) {
			setReelWeights(getVersion5WeightedReels().getStopWeights());
		}
		if (getVersion5BaseSchemaWeights() != null) {
			setSchemaWeights(getVersion5BaseSchemaWeights());
		}
	}

	/**
	 * Only restores the defaults, so this version spins with the base weights.
	 */
	public void updateToLowerRTP() {
		revert();
	}

	public void updateToTwoHundredRTP() {
		revert();
	}

	public void updateToGuaranteedBonusTrigger() {
		revert();
	}

	/**
	 * Works like the high hit frequency version, using the low volatility reel and schema weights.
	 */
	public void updateToLowVolatility() {
		revert();
		if (getVersion3WeightedReels() != null) {
			setReelWeights(getVersion3WeightedReels().getStopWeights());
		}
		if (getVersion3BaseSchemaWeights() != null) {
			setSchemaWeights(getVersion3BaseSchemaWeights());
		}
	}

	/**
	 * Points the live fields back at the default arrays and list; nothing is copied.
	 */
	public void revert() {
		setReelWeights(getDefaultReelWeights());
		setBonusReelWeights(getDefaultBonusReelWeights());
		setSchemaWeights(getDefaultSchemaWeights());
	}

	// base game hit probability report
	public String calculate() {
		// Hit probabilities are computed from the reel strips and whatever schema weights are
		// current, so a version applied earlier changes this report.
		return "BASE HIT PROBABILITIES:\n" +
				ArrayHelper.prettyPrintHitsTable(
						LinesCalculation.calculateWithReplacement(
								getNumberOfSymbols(),
								getMaxOfAKind(),
								getReelStrips(),
								getSchemas(), getBlankSymbolIndex(),
								getPaytable(),
								getPerturbs(),
								getSchemaWeights()));
	}

	public void initializeEngine() {
		// unweighted reels and the configured schema weights are the defaults that revert() restores
		defaultReelWeights = ArrayHelper.generateEqualReelsWeights(getReelStrips());
		// Live and default fields share the same array until a version update replaces the live
		// reference.
		reelWeights = defaultReelWeights;
		defaultBonusReelWeights = ArrayHelper.generateEqualReelsWeights(getBonusReelStrips());
		bonusReelWeights = defaultBonusReelWeights;
		// Takes the schema weights set during configuration as the default, so this must run after
		// setSchemaWeights.
		defaultSchemaWeights = schemaWeights;

		pickOptions = new int[][]{
				getFirstTierPickOptions(),
				getSecondTierPickOptions(),
				getThirdTierPickOptions(),
				getFourthTierPickOptions()
		};

		paytable = LinesEvaluation.generatePaytable(
				getSymbols(),
				getPays(),
				getNumberOfReels(),
				getMaxOfAKind());
	}

	public EngineResponse doSpin(EngineRequest request) {
		EngineResponse response = new EngineResponse();

		revert();// each spin starts from base values for the reels and weightings

		// Applied after revert() so a version chosen by an earlier request never carries over to
		// this one.
		if (request.getVersionConfig() != null) {
			DynamicGamePlayVersionVII.switchToTargetVersion(this, request.getVersionConfig());
		}

		// this can be a gaffe, or straight random reel stops
		int[] stops = request.getGaffe() != null ? ReelStops.gaffeBaseStops(request.getGaffe(), getReelStrips()) :
				ReelStops.randomWeightedStops(
						getRng(),
						getNumberOfReels(),
						getReelWeights());

		// can be a gaffe, or weighted random schema (and perturbation data)
		byte[] replacement = request.getGaffe() != null && request.getGaffe().getReplacement() != null ?
				request.getGaffe().getReplacement() : Replacement.randomReplacement(
				getRng(),
				getNumberOfReels(),
				getSchemas(),
				getPerturbs(),
				getSchemaWeights());

		// Window is built from the base strips at the chosen stops; the replacement is applied to
		// it in place next.
		byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(
				stops,
				getReelStrips(),
				getNumberOfReels(),
				getNumberOfStops());

		Replacement.performReplacement(
				visibleWindow,
				replacement,
				getBlankSymbolIndex());

		// The record keeps the stops and the replacement so the spin can be reproduced.
		SpinRecord baseSpin = new SpinRecord(stops, replacement);
		baseSpin.setVisibleWindow(visibleWindow);

		// paylines evaluation
		baseSpin.addOutcomes(LinesEvaluation.evaluate(
				visibleWindow,
				request.getBet(),
				getPaylines(),
				getPaytable(),
				getPays()));

		// free spins scatter evaluation
		baseSpin.addOutcomes(ScattersEvaluation.evaluateBonus(
				visibleWindow,
				getSymbols(),
				getBonusSymbolType(),
				getBonusSpinAwards()));

		// pick bonus scatter evaluation
		if (VisibleWindow.countSymbolAppearances(visibleWindow, getPickBonusSymbolIndex())
				>= getNumPickBonusSymbolsToTrigger()) {
			// roll pick options (randomized by groups)
			// - positive picks add credits and continue, a negative pick adds its credits and ends the tier,
			//   a zero pick ends the bonus

			ArrayList<Integer> optionsList = new ArrayList<Integer>();
			// Holds positions in optionsList, not option values, so the client can show which
			// cells were opened.
			ArrayList<Integer> pickedList = new ArrayList<Integer>();
			// Once set, later tiers are still shuffled and shown but no longer picked or paid.
			boolean hitWhammy = false;
			// Running count of options already added, so tier-local pick positions become
			// positions in optionsList.
			int pickedOffset = 0;
			long pickCredits = 0;

			// Example with total bet 2 and a tier shuffled to {10, -20, 5, 0}: the first pick adds
			// 20, the second adds 40 and ends the tier, so this tier pays 60 and the next tier is
			// played.
			for (int[] tier : pickOptions) {
				List<Integer> thisTier = new ArrayList<Integer>();
				boolean[] pickedState = new boolean[tier.length];

				// Draws indexes again until one not taken yet turns up, which yields a random
				// order of the tier's options; an empty tier adds nothing.
				for (int i = 0; i < pickedState.length; i++) {
					int currentPick;
					do {
						currentPick = getRng().nextRangeLimitedInt(pickedState.length);
					} while (pickedState[currentPick]);

					thisTier.add(tier[currentPick]);
					pickedState[currentPick] = true;
				}

				// Each opened position is recorded before its value is checked, so the ending
				// negative or zero pick also appears in pickedList.
				if (!hitWhammy) {
					for (int pick = 0; pick < thisTier.size(); pick++) {
						pickedList.add(pickedOffset + pick);
						if (thisTier.get(pick) < 0) {
							pickCredits += (request.getBet().getTotalBet() * (-thisTier.get(pick)));
							break;
						} else if (thisTier.get(pick) == 0) {
							// Whammy!
							hitWhammy = true;
							break;
						}
						pickCredits += (request.getBet().getTotalBet() * (thisTier.get(pick)));
					}
				}

				// Advanced for every tier, including tiers after the zero pick, because
				// optionsList receives all of them.
				pickedOffset += thisTier.size();
				optionsList.addAll(thisTier);
			}

			PickBonusOutcome pickBonus = new PickBonusOutcome(pickedList, optionsList);
			pickBonus.setCreditsValue(pickCredits);

			// When the pick bonus triggers, mixed scatter pays are skipped for this spin.
			baseSpin.addOutcome(pickBonus);
		} else if (!baseSpin.bonusTriggered()) {
			// mixed pay scatter evaluation
			baseSpin.addOutcomes(ScattersEvaluation.evaluateWithMixedPay(
					visibleWindow,
					request.getBet(),
					getSymbols(),
					new int[]{getBonusSymbolType(), getPickBonusSymbolIndex()},
					getScatterPays(),
					getMixedScatterPayRow()));
		}

		// The base spin is added before any free spins, so it is always the first record in the
		// response.
		response.addSpin(baseSpin);

		// Check for bonus outcomes
		if (baseSpin.bonusTriggered()) {
			// The count comes from the base spin's outcomes; free spins score only paylines, so
			// they cannot add more spins or a pick bonus.
			for (int spin = 0; spin < baseSpin.getSpinsWon(); spin++) {
				// A gaffe gets the spin index, so each free spin can have its own forced stops.
				stops = request.getGaffe() != null ? ReelStops.gaffeBonusStops(
						request.getGaffe(),
						getBonusReelStrips(),
						spin,
						getRng(),
						getNumberOfReels()) :
						ReelStops.randomWeightedStops(
								getRng(),
								getNumberOfReels(),
								getBonusReelWeights());

				// Free spins use the shared schemas with the bonus perturbs and bonus schema
				// weights.
				replacement = request.getGaffe() != null ? Replacement.gaffeBonusReplacement(
						request.getGaffe(),
						spin, getRng(),
						getNumberOfReels(),
						getSchemas(),
						getBonusPerturbs(),
						getBonusSchemaWeights()) :
						Replacement.randomReplacement(
								getRng(),
								getNumberOfReels(),
								getSchemas(),
								getBonusPerturbs(),
								getBonusSchemaWeights());

				visibleWindow = VisibleWindow.generateVisibleWindow(
						stops,
						getBonusReelStrips(),
						getNumberOfReels(),
						getNumberOfStops());

				Replacement.performReplacement(
						visibleWindow,
						replacement,
						getBlankSymbolIndex());

				// Same build order as the base spin: stops, window, replacement, then line
				// evaluation.
				SpinRecord bonusSpin = new SpinRecord(stops, replacement);

				bonusSpin.setIsBonus();// mark the spin as a bonus spin

				bonusSpin.setVisibleWindow(visibleWindow);

				bonusSpin.addOutcomes(LinesEvaluation.evaluate(
						visibleWindow,
						request.getBet(),
						getPaylines(),
						getPaytable(),
						getPays()));

				response.addSpin(bonusSpin);
			}
		}

		return response;
	}

	public short[][] getPays() {
		return pays;
	}

	public short[][] getScatterPays() {
		return scatterPays;
	}

	public byte[][] getSchemas() {
		return schemas;
	}

	public short[][][] getPerturbs() {
		return perturbs;
	}

	public short[][][] getBonusPerturbs() {
		return bonusPerturbs;
	}

	public EvalStruct[][][][][][] getPaytable() {
		return paytable;
	}

	public ArrayList<Integer> getSchemaWeights() {
		return schemaWeights;
	}

	public ArrayList<Integer> getBonusSchemaWeights() {
		return bonusSchemaWeights;
	}

	public int getBonusSymbolType() {
		return bonusSymbolType;
	}

	public int getPickBonusSymbolIndex() {
		return pickBonusSymbolIndex;
	}

	public int getNumPickBonusSymbolsToTrigger() {
		return numPickBonusSymbolsToTrigger;
	}

	public int getBlankSymbolIndex() {
		return blankSymbolIndex;
	}

	public int getMixedScatterPayRow() {
		return mixedScatterPayRow;
	}

	public int[] getBonusSpinAwards() {
		return bonusSpinAwards;
	}

	public int[] getFirstTierPickOptions() {
		return firstTierPickOptions;
	}

	public int[] getSecondTierPickOptions() {
		return secondTierPickOptions;
	}

	public int[] getThirdTierPickOptions() {
		return thirdTierPickOptions;
	}

	public int[] getFourthTierPickOptions() {
		return fourthTierPickOptions;
	}

	public Reels getVersion3WeightedReels() {
		return version3WeightedReels;
	}

	public Reels getVersion5WeightedReels() {
		return version5WeightedReels;
	}

	public Reels getVersion6WeightedReels() {
		return version6WeightedReels;
	}

	public Reels getVersion6BonusWeightedReels() {
		return version6BonusWeightedReels;
	}

	public Reels getVersion7WeightedReels() {
		return version7WeightedReels;
	}

	public ArrayList<Integer> getVersion3BaseSchemaWeights() {
		return version3BaseSchemaWeights;
	}

	public ArrayList<Integer> getVersion5BaseSchemaWeights() {
		return version5BaseSchemaWeights;
	}

	public int[][] getDefaultReelWeights() {
		return defaultReelWeights;
	}

	/**
	 * Returns the live reference; after revert() this is the default array itself, so writing into
	 * it changes the defaults too.
	 */
	public int[][] getReelWeights() {
		return reelWeights;
	}

	public int[][] getDefaultBonusReelWeights() {
		return defaultBonusReelWeights;
	}

	public int[][] getBonusReelWeights() {
		return bonusReelWeights;
	}

	public ArrayList<Integer> getDefaultSchemaWeights() {
		return defaultSchemaWeights;
	}

	public void setPays(short[][] pays) {
		this.pays = pays;
	}

	public void setScatterPays(short[][] scatterPays) {
		this.scatterPays = scatterPays;
	}

	public void setSchemas(byte[][] schemas) {
		this.schemas = schemas;
	}

	public void setPerturbs(short[][][] perturbs) {
		this.perturbs = perturbs;
	}

	public void setBonusPerturbs(short[][][] bonusPerturbs) {
		this.bonusPerturbs = bonusPerturbs;
	}

	public void setSchemaWeights(ArrayList<Integer> schemaWeights) {
		this.schemaWeights = schemaWeights;
	}

	public void setBonusSchemaWeights(ArrayList<Integer> bonusSchemaWeights) {
		this.bonusSchemaWeights = bonusSchemaWeights;
	}

	public void setBonusSymbolType(int bonusSymbolType) {
		this.bonusSymbolType = bonusSymbolType;
	}

	public void setPickBonusSymbolIndex(int pickBonusSymbolIndex) {
		this.pickBonusSymbolIndex = pickBonusSymbolIndex;
	}

	public void setNumPickBonusSymbolsToTrigger(int numPickBonusSymbolsToTrigger) {
		this.numPickBonusSymbolsToTrigger = numPickBonusSymbolsToTrigger;
	}

	public void setBlankSymbolIndex(int blankSymbolIndex) {
		this.blankSymbolIndex = blankSymbolIndex;
	}

	public void setMixedScatterPayRow(int mixedScatterPayRow) {
		this.mixedScatterPayRow = mixedScatterPayRow;
	}

	public void setBonusSpinAwards(int[] bonusSpinAwards) {
		this.bonusSpinAwards = bonusSpinAwards;
	}

	public void setFirstTierPickOptions(int[] firstTierPickOptions) {
		this.firstTierPickOptions = firstTierPickOptions;
	}

	public void setSecondTierPickOptions(int[] secondTierPickOptions) {
		this.secondTierPickOptions = secondTierPickOptions;
	}

	public void setThirdTierPickOptions(int[] thirdTierPickOptions) {
		this.thirdTierPickOptions = thirdTierPickOptions;
	}

	public void setFourthTierPickOptions(int[] fourthTierPickOptions) {
		this.fourthTierPickOptions = fourthTierPickOptions;
	}

	public void setVersion3WeightedReels(Reels version3WeightedReels) {
		this.version3WeightedReels = version3WeightedReels;
	}

	public void setVersion5WeightedReels(Reels version5WeightedReels) {
		this.version5WeightedReels = version5WeightedReels;
	}

	public void setVersion6WeightedReels(Reels version6WeightedReels) {
		this.version6WeightedReels = version6WeightedReels;
	}

	public void setVersion6BonusWeightedReels(Reels version6BonusWeightedReels) {
		this.version6BonusWeightedReels = version6BonusWeightedReels;
	}

	public void setVersion7WeightedReels(Reels version7WeightedReels) {
		this.version7WeightedReels = version7WeightedReels;
	}

	public void setVersion3BaseSchemaWeights(ArrayList<Integer> version3BaseSchemaWeights) {
		this.version3BaseSchemaWeights = version3BaseSchemaWeights;
	}

	public void setVersion5BaseSchemaWeights(ArrayList<Integer> version5BaseSchemaWeights) {
		this.version5BaseSchemaWeights = version5BaseSchemaWeights;
	}

	/**
	 * initializeEngine replaces this value with equal weights, so a value set before it is lost.
	 */
	public void setDefaultReelWeights(int[][] defaultReelWeights) {
		this.defaultReelWeights = defaultReelWeights;
	}

	public void setReelWeights(int[][] reelWeights) {
		this.reelWeights = reelWeights;
	}

	public void setDefaultBonusReelWeights(int[][] defaultBonusReelWeights) {
		this.defaultBonusReelWeights = defaultBonusReelWeights;
	}

	public void setBonusReelWeights(int[][] bonusReelWeights) {
		this.bonusReelWeights = bonusReelWeights;
	}

	public void setDefaultSchemaWeights(ArrayList<Integer> defaultSchemaWeights) {
		this.defaultSchemaWeights = defaultSchemaWeights;
	}
}
