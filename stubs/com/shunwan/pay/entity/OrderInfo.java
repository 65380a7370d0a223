/*
 * Stand-in for the channel SDK's order, which is not served anywhere: holds what the game hands to
 * SDKPlugin.pay.
 */
package com.shunwan.pay.entity;

public class OrderInfo {
    public final String orderId;
    public final String amount;
    public final String goodsName;
    public final String goodsDesc;

    public OrderInfo(String orderId, String amount, String goodsName, String goodsDesc) {
        this.orderId = orderId;
        this.amount = amount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
    }
}
