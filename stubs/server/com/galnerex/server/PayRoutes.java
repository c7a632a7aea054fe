/*
 * Loads the packages, ways to pay and cards from data files when register runs, and binds each
 * shop path to a handler over that data; every handler except the two plain list paths first looks
 * up the signed-in pupil from the request parameters. Orders live only in memory, with ids made of
 * the current time's digits plus a running count padded to three digits, and order list and
 * payment read them back. The cards sit in a static field that each new server replaces, so
 * issueCard adds to the cards of the server started last, where card info and exchange then find
 * them.
 */
package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service's shop: membership packages (data/pay/goods.json), ways to pay
 * (data/pay/pay_types.json), the pupil's orders and membership cards (data/pay/cards.json).
 * Orders are kept for the next read and stay unpaid, since no payment service ever answers paid;
 * the payment fields of an order are what the chosen service would be handed. A card that is not
 * used yet opens its package's days of membership for the pupil who exchanges it; the seed holds
 * only a used one, and only a test's own {@link #issueCard} adds another.
 */
public final class PayRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The cards of the server started last.
     */
    private static JSONArray sCards;

    private final BackendServer mServer;
    private final JSONArray mGoods;
    private final JSONArray mPayTypes;
    /**
     * All orders made, oldest first.
     */
    private final JSONArray mOrders = new JSONArray();
    private final AtomicInteger mOrderCount = new AtomicInteger();

    private PayRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mGoods = new JSONArray(BackendServer.read("pay/goods.json"));
        mPayTypes = new JSONArray(BackendServer.read("pay/pay_types.json"));
        sCards = new JSONArray(BackendServer.read("pay/cards.json"));
    }

    static void register(BackendServer server) throws IOException, JSONException {
        PayRoutes routes = new PayRoutes(server);
        server.route("/trade/goods/list", params -> BackendServer.envelope(BackendServer.SUCCESS, "", routes.mGoods));
        server.route("/trade/order/paytype", params -> BackendServer.envelope(BackendServer.SUCCESS, "", routes.mPayTypes));
        server.route("/trade/order/makeorder", routes::makeOrder);
        server.route("/trade/order/list", routes::orderList);
        server.route("/trade/order/payment", routes::payment);
        server.route("/trade/card/info", routes::cardInfo);
        server.route("/trade/card/exchange", routes::exchange);
    }

    /**
     * Adds an unused card for this package, as the shop would sell it.
     */
    public static synchronized void issueCard(String cdKey, int goodsId) throws JSONException {
        sCards.put(new JSONObject().put("cd_key", cdKey).put("goods_id", goodsId).put("state", 0));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String userId(JSONObject pupil) throws JSONException {
        return pupil.getJSONObject("role_info").getString("user_id");
    }

    /**
     * goods: [{"goods_id":1,"quantity":1}, ...]; the order holds one entry per package.
     */
    private synchronized JSONObject makeOrder(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        String wanted = params.get("goods");
        if (wanted == null) {
            return BackendServer.envelope(BackendServer.FAILED, "请选择套餐", null);
        }
        String now = LocalDateTime.now().format(TIME);
        String orderId = now.replaceAll("\\D", "") + String.format("%03d", mOrderCount.incrementAndGet());
        JSONArray goods = new JSONArray();
        JSONArray items = new JSONArray(wanted);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject sold = find(mGoods, "id", item.getString("goods_id"));
            if (sold == null) {
                return BackendServer.envelope(BackendServer.FAILED, "套餐不存在", null);
            }
            int quantity = item.optInt("quantity", 1);
            goods.put(new JSONObject().put("order_id", orderId).put("goods_id", sold.getInt("id"))
                    .put("goods_name", sold.getString("name")).put("quantity", quantity)
                    .put("price", String.valueOf(sold.getInt("price") * quantity)).put("create_time", now));
        }
        JSONObject order = new JSONObject().put("id", orderId).put("user_id", userId(pupil))
                .put("pay_status", "0").put("goods", goods);
        mOrders.put(order);
        return BackendServer.envelope(BackendServer.SUCCESS, "", order);
    }

    /**
     * The pupil's orders, newest first.
     */
    private synchronized JSONObject orderList(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONArray list = new JSONArray();
        for (int i = mOrders.length() - 1; i >= 0; i--) {
            if (mOrders.getJSONObject(i).getString("user_id").equals(userId(pupil))) {
                list.put(mOrders.getJSONObject(i));
            }
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", list);
    }

    /**
     * What the chosen way to pay is handed for an unpaid order of the pupil: WeChat's payment
     * fields (signed as WeChat does, over the sorted fields) or Alipay's order string.
     */
    private synchronized JSONObject payment(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONObject order = find(mOrders, "id", String.valueOf(params.get("order_id")));
        if (order == null || !order.getString("user_id").equals(userId(pupil))) {
            return BackendServer.envelope(BackendServer.FAILED, "订单不存在", null);
        }
        if (!"0".equals(order.getString("pay_status"))) {
            return BackendServer.envelope(BackendServer.FAILED, "订单已支付", null);
        }
        JSONObject payType = find(mPayTypes, "id", String.valueOf(params.get("pay_type")));
        if (payType == null) {
            return BackendServer.envelope(BackendServer.FAILED, "不支持的支付方式", null);
        }
        JSONObject goods = order.getJSONArray("goods").getJSONObject(0);
        if ("1".equals(payType.getString("pay_platform"))) {
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", payType.getString("appid"));
            fields.put("partnerid", payType.getString("partnerid"));
            fields.put("prepayid", "wx" + order.getString("id"));
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
            JSONObject data = new JSONObject(fields).put("sign", md5(signed.toString()));
            return BackendServer.envelope(BackendServer.SUCCESS, "", data);
        }
        String orderInfo = "out_trade_no=" + order.getString("id")
                + "&total_amount=" + String.format("%.2f", Integer.parseInt(goods.getString("price")) / 100.0)
                + "&subject=" + goods.getString("goods_name");
        return BackendServer.envelope(BackendServer.SUCCESS, "", orderInfo);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The card of cd_key with the name of its package, or the service's message when there is no
     * such card.
     */
    private synchronized JSONObject cardInfo(Map<String, String> params) throws JSONException {
        if (mServer.pupil(params) == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONObject card = find(sCards, "cd_key", String.valueOf(params.get("cd_key")));
        if (card == null) {
            return BackendServer.envelope(BackendServer.FAILED, "卡密不存在，请检查后重新输入", null);
        }
        JSONObject goods = find(mGoods, "id", card.getString("goods_id"));
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("state", card.getInt("state")).put("good_name", goods.getString("name")));
    }

    /**
     * Uses the card: the pupil's membership runs its package's days longer, from today or from
     * its end if that is later.
     */
    private synchronized JSONObject exchange(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONObject card = find(sCards, "cd_key", String.valueOf(params.get("cd_key")));
        if (card == null) {
            return BackendServer.envelope(BackendServer.FAILED, "卡密不存在，请检查后重新输入", null);
        }
        if (card.getInt("state") == 1) {
            return BackendServer.envelope(BackendServer.FAILED, "该卡密已被使用", null);
        }
        card.put("state", 1);
        JSONObject info = pupil.getJSONObject("user_info");
        LocalDate from = LocalDate.now();
        String end = info.optString("vip_endtime");
        if (info.optInt("is_vip") == 1 && !end.isEmpty() && LocalDate.parse(end, DAY).isAfter(from)) {
            from = LocalDate.parse(end, DAY);
        }
        int days = find(mGoods, "id", card.getString("goods_id")).getInt("days");
        info.put("is_vip", 1).put("vip_endtime", from.plusDays(days).format(DAY));
        return BackendServer.envelope(BackendServer.SUCCESS, "", null);
    }
}
