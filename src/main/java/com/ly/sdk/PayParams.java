/*
 * Holds one order as plain mutable fields, each with its own unchecked getter and setter, so
 * strings stay null and ints stay 0 until set. Callers fill it in before handing it on.
 */
package com.ly.sdk;

/**
 * One order the game pays. The price is in fen.
 */
public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * In fen, so 6 yuan is 600; the int's maximum, 2147483647 fen, is about 21.47 million yuan.
	 */
	private int price;
	private int buyNum;
	private int ratio;
	private String serverId;
	private String orderID;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
