/*
 * A mutable holder filled by setters, with no checks; each String field stays null and the price
 * stays 0 until it is set.
 */
package com.torrora.android.sdk.bean;

/**
 * What the game sells in one pay: its Google Play product and the game's own order number.
 */
public class QGOrderInfo {
    private String goodsId;
    private String goodsName;
    /**
     * Stored as given, with no range check: 0 or a negative price is kept.
     */
    private double price;
    /**
     * A free string kept beside the price and not checked against it.
     */
    private String currency;
    /**
     * The game's own order number, stored separately from the Play product id in goodsId.
     */
    private String gameOrderNo;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }
}
