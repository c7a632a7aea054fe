package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A membership package on sale. Prices are in fen; des is the price per day.
 */
public class XSGoodsDetailEntity {

    /**
     * Getters only: Gson fills the private fields directly.
     */
    private int id;
    private String name;
    private String des;
    /**
     * Both prices are text in fen, so "2990" is 29.90 yuan.
     */
    private String original_price;
    private String price;
    /**
     * "1" marks a package shown as popular.
     */
    private String hot;
    /**
     * Whether the pupil chose this package on the screen; not sent by the service.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getHot() {
        return hot;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
