package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * An order just made, with the goods it is for.
 */
public class XSMakeOrderEntity {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One package of the order; the price is in fen.
     */
    public static class GoodsBean {

        /**
         * Each package carries its own order id.
         */
        private String order_id;
        private String goods_name;
        /**
         * Text in fen: "990" is 9.90 yuan.
         */
        private String price;

        public String getOrder_id() {
            return order_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
