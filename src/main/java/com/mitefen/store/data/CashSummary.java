/*
 * Serializable Gson model holding a single float amount read from no_raise_cash, which is 0 when
 * the key is absent.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "现金"类汇总。
 */
public class CashSummary implements Serializable {
	/** 未提成现金 */
	@SerializedName("no_raise_cash")
	private float noRaiseCash;
	public float getNoRaiseCash() {
		return noRaiseCash;
	}
}
