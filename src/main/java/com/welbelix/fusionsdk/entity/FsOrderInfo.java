/*
 * Plain holder for one purchase that the game fills and passes to BaseAdapter.pay; nothing here
 * checks or converts its values.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 游戏订单信息
 */
public class FsOrderInfo {
    /**
     * Every field stays null or 0 until its setter runs, and an adapter reading an unset field
     * gets that default.
     */
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String usBillNo;
    private int exchangeGoldRate;
    private double payMoney;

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

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getUsBillNo() {
        return usBillNo;
    }

    public void setUsBillNo(String usBillNo) {
        this.usBillNo = usBillNo;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }
}
