/*
 * An immutable pair of symbol type and run length, used as paytable entries and as indexes into
 * the pays table.
 */
package com.h5g.math.util.beans;

/**
 * The of-a-kind that one line combination pays.
 */
public class EvalStruct {

	private int symbol;

	private int count;

	public EvalStruct(int symbol, int count) {
		this.symbol = symbol;
		this.count = count;
	}

	public int getSymbol() {
		return symbol;
	}

	public int getCount() {
		return count;
	}
}
