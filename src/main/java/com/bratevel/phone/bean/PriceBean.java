package com.bratevel.phone.bean;

/**
 * Price entry holding a numeric id, name, currency and amount as a double.
 */
public final class PriceBean {
	public int id;
	public String name;
	public String currency;
	public double price;
}
