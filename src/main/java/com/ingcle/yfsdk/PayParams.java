/*
 * Holds one purchase: the paying role and server, the product, and the order ids and callback
 * addresses. It turns them into two separate JSON objects, so a caller that needs both must call
 * toPayJson and toRoleJson. A static slot keeps one instance for the whole process between calls,
 * and this class never fills it itself.
 */
package com.ingcle.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
    /**
     * setPayParams overwrites this slot and nothing here clears it, so it stays null until first
     * set.
     */
    private static PayParams payParams;

    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Sent by toRoleJson under role_vip, not vip_level.
     */
    private String vipLevel;
    private String roleLevel;
    private String productId;
    private String productName;
    private String productdesc;
    /**
     * Sent as callback_url; cpCallbackurl goes separately as cp_callback_url.
     */
    private String callbackurl;
    /**
     * orderId and cpOrderId are independent values, sent as order_id and cp_order_id.
     */
    private String orderId;
    private String cpOrderId;
    private String cpCallbackurl;
    /**
     * Sent under the short key ext.
     */
    private String extension;
    /**
     * Put as a JSON number, not a string.
     */
    private double price;
    /**
     * coinNum and buyNum have setters but no getters, so they are readable only through toPayJson;
     * both default to 0.
     */
    private int coinNum;
    private int buyNum;

    /**
     * 最近一笔支付成功的订单
     */
    public static PayParams getPayParams() {
        return payParams;
    }

    public static void setPayParams(PayParams params) {
        payParams = params;
    }

    /**
     * Builds a new object on each call. With Android's org.json, putting a null String removes
     * that key, so unset fields are left out rather than sent as null. The catch handles the one
     * value check here: a NaN or infinite price throws at product_price, the error is printed, and
     * the returned object holds only product_id, product_name and product_desc.
     */
    public JSONObject toPayJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("product_name", productName);
            json.put("product_desc", productdesc);
            json.put("product_price", price);
            json.put("coin_num", coinNum);
            json.put("buy_num", buyNum);
            json.put("cp_order_id", cpOrderId);
            json.put("order_id", orderId);
            json.put("callback_url", callbackurl);
            json.put("cp_callback_url", cpCallbackurl);
            json.put("ext", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only String values are put here, so no value check can fail; unset fields are omitted, as in
     * toPayJson.
     */
    public JSONObject toRoleJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleId);
            json.put("role_name", roleName);
            json.put("role_level", roleLevel);
            json.put("role_vip", vipLevel);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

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

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpCallbackurl() {
        return cpCallbackurl;
    }

    public void setCpCallbackurl(String cpCallbackurl) {
        this.cpCallbackurl = cpCallbackurl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public double getPrice() {
        return price;
    }

    /**
     * There is no range check; a negative price is kept as is and sent unchanged.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
