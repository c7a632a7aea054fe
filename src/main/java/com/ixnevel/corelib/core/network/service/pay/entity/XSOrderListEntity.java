package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * One of the pupil's orders: pay_status "0" waits for payment, "1" is paid.
 */
public class XSOrderListEntity {

    private String id;
    /**
     * Compare as text with "0" and "1", not as numbers.
     */
    private String pay_status;
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One package of the order; the price is in fen.
     */
    public static class GoodsBean {

        private String goods_name;
        /**
         * Text in fen, as the service sends it.
         */
        private String price;
        /**
         * Set per package, not per order.
         */
        private String create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
