// Stand-in for the app's backend: an in-memory HTTP server seeded from stubs/server-data.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FreeCallServer implements HttpHandler {

    private static final String DATA_FILE = "stubs/server-data.json";
    private static final int MAX_ADDRESSES = 5;

    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private final Random mRandom = new Random();
    private HttpServer mServer;
    private int mPort;
    private JsonObject mData;
    private String mOkMsg;
    private int mNextId = 100;

    private final Map<String, String> mCaptchas = new HashMap<>();
    private final Map<String, JsonObject> mPushIds = new HashMap<>();
    private final List<JsonObject> mAccounts = new ArrayList<>();
    private final List<JsonObject> mOrders = new ArrayList<>();
    private final List<JsonObject> mCardLogs = new ArrayList<>();
    private final List<JsonObject> mConsumeLogs = new ArrayList<>();
    private final List<JsonObject> mCalls = new ArrayList<>();
    private final List<JsonObject> mAddresses = new ArrayList<>();
    private final List<JsonObject> mFeedbacks = new ArrayList<>();
    private final List<JsonObject> mAdStats = new ArrayList<>();

    private static class Fail extends RuntimeException {
        final int mCode;

        Fail(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    public FreeCallServer() {
    }

    public void start() {
        try {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            mPort = mServer.getAddress().getPort();
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            mData = localize(JsonParser.parseString(text)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : mData.getAsJsonArray("accounts")) mAccounts.add(e.getAsJsonObject());
        mServer.createContext("/", this);
        mServer.start();
    }

    public int getPort() {
        return mPort;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    public void stop() {
        if (mServer != null) mServer.stop(0);
    }

    public synchronized String lastCaptcha(String phone) {
        return mCaptchas.get(phone);
    }

    public synchronized JsonObject pushIds(String accountId) {
        return mPushIds.get(accountId);
    }

    public synchronized List<JsonObject> adStats() {
        return new ArrayList<>(mAdStats);
    }

    public synchronized List<JsonObject> calls() {
        return new ArrayList<>(mCalls);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/img/")) {
            body = png(path.hashCode());
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = mGson.toJson(answer(ex, path)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized JsonObject answer(HttpExchange ex, String path) {
        JsonObject env = new JsonObject();
        mOkMsg = "成功";
        JsonElement data = JsonNull.INSTANCE;
        try {
            data = strip(dispatch(path, params(ex)));
            env.addProperty("code", 200);
            env.addProperty("msg", mOkMsg);
        } catch (Fail f) {
            env.addProperty("code", f.mCode);
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            env.addProperty("code", 500);
            env.addProperty("msg", e.toString());
        }
        env.add("data", data);
        return env;
    }

    private JsonElement dispatch(String path, JsonObject p) {
        switch (path) {
            case "/api/v2/account/captcha":
            case "/api/v2/account/verify": return captcha(p);
            case "/api/v2/account/login": return login(p);
            case "/api/v2/account/detail": return auth(p);
            case "/api/v2/system/registerPushId": return registerPushId(p);
            case "/api/v2/advert/list": return mData.get("adverts");
            case "/api/v2/advert/statistics": return adStatistics(p);
            case "/api/v2/business/typeList": return mData.get("categories");
            case "/api/v2/business/choiceBusinessList": return featuredBusinesses(p);
            case "/api/v2/business/list": return businessList(p);
            case "/api/v2/business/loginList": return orderedBusinesses(p);
            case "/api/v2/business/detail": return businessView(business(str(p, "business_id")), p);
            case "/api/v2/business/search": return searchBusinesses(p);
            case "/api/v2/good/cardGoodList": return cardGoods(p);
            case "/api/v2/good/typeList": return goodsCategories(p);
            case "/api/v2/good/detail": return goods(str(p, "good_id"));
            case "/api/v2/good/search": return searchGoods(p);
            case "/api/v2/cardLog/recharge": return recharge(p);
            case "/api/v2/cardLog/list": return page(own(mCardLogs, auth(p)), p);
            case "/api/v2/consumeLog/list": return page(own(mConsumeLogs, auth(p)), p);
            case "/api/v2/voice/record": return page(own(mCalls, auth(p)), p);
            case "/api/v2/address/list": return addresses(auth(p));
            case "/api/v2/address/save": return saveAddress(p);
            case "/api/v2/address/delete": return deleteAddress(p);
            case "/api/v2/address/detail": return address(auth(p), str(p, "address_id"));
            case "/api/v2/order/checkShopCart": return checkShopCart(p);
            case "/api/v2/order/submit": return submitOrder(p);
            case "/api/v2/order/list": return page(own(mOrders, auth(p)), p);
            case "/api/v2/order/businessList": return shopOrders(p);
            case "/api/v2/order/detail": return order(auth(p), str(p, "order_id"));
            case "/api/v2/order/update": return updateOrder(p);
            case "/api/v2/voice/call": return call(p);
            case "/api/v2/system/feedback": return feedback(p);
            case "/api/v1/system/checkVersion": return mData.get("version");
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---- account ----

    private JsonElement captcha(JsonObject p) {
        String phone = str(p, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号码");
        String code = String.format("%04d", mRandom.nextInt(10000));
        mCaptchas.put(phone, code);
        System.out.println("FreeCallServer: captcha for " + phone + " is " + code);
        return JsonNull.INSTANCE;
    }

    private JsonElement login(JsonObject p) {
        String phone = str(p, "phone");
        String captcha = str(p, "captcha");
        if (captcha == null || !captcha.equals(mCaptchas.get(phone))) throw new Fail(400, "验证码错误");
        JsonObject account = find(mAccounts, "phone", phone);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", nextId());
            account.addProperty("phone", phone);
            account.addProperty("role", "0");
            account.addProperty("status", "0");
            account.addProperty("wallet", 0);
            account.add("business_id", JsonNull.INSTANCE);
            mAccounts.add(account);
        }
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return account;
    }

    private JsonObject auth(JsonObject p) {
        JsonObject account = find(mAccounts, "id", str(p, "account_id"));
        String token = str(p, "token");
        if (account == null || token == null || !token.equals(str(account, "token"))) {
            throw new Fail(401, "请先登录");
        }
        return account;
    }

    private JsonElement registerPushId(JsonObject p) {
        JsonObject push = new JsonObject();
        push.addProperty("app_user_id", str(p, "app_user_id"));
        push.addProperty("app_channel_id", str(p, "app_channel_id"));
        mPushIds.put(str(auth(p), "id"), push);
        return push;
    }

    private JsonElement adStatistics(JsonObject p) {
        String accountId = str(auth(p), "id");
        JsonArray ids = arr(p, "advert_ids"), modes = arr(p, "ad_modes"), times = arr(p, "count_times");
        if (ids.size() != modes.size() || ids.size() != times.size()) throw new Fail(400, "统计数据不完整");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject stat = new JsonObject();
            stat.addProperty("account_id", accountId);
            stat.add("advert_id", ids.get(i));
            stat.add("ad_mode", modes.get(i));
            stat.add("count_time", times.get(i));
            mAdStats.add(stat);
        }
        return new JsonPrimitive(String.valueOf(ids.size()));
    }

    // ---- businesses and goods ----

    private JsonObject business(String id) {
        JsonObject b = find(list(mData, "businesses"), "id", id);
        if (b == null) throw new Fail(404, "商家不存在");
        return b;
    }

    private double[] location(JsonObject p, boolean required) {
        String lng = str(p, "longitude"), lat = str(p, "latitude");
        if (isBlank(lng) || isBlank(lat)) {
            if (required) throw new Fail(412, "无法获取您的位置");
            return null;
        }
        return new double[]{Double.parseDouble(lng), Double.parseDouble(lat)};
    }

    private JsonObject businessView(JsonObject b, JsonObject p) {
        JsonObject view = b.deepCopy();
        double[] loc = location(p, false);
        if (loc != null) {
            view.addProperty("distance", distance(loc[0], loc[1],
                    b.get("longitude").getAsDouble(), b.get("latitude").getAsDouble()));
        }
        view.addProperty("surplus_number", surplus(b, str(p, "account_id")));
        return view;
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double rad = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * rad / 2), 2) + Math.cos(lat1 * rad) * Math.cos(lat2 * rad)
                * Math.pow(Math.sin((lng2 - lng1) * rad / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private int surplus(JsonObject b, String accountId) {
        int n = b.get("card_day_number").getAsInt();
        for (JsonObject o : mOrders) {
            if (o.get("account_id").getAsString().equals(accountId) && str(o, "business_id").equals(str(b, "id"))
                    && !"4".equals(str(o, "status")) && today(o.get("submit_time").getAsLong())) {
                for (JsonElement g : o.getAsJsonArray("good_orders")) {
                    if ("0".equals(str(g.getAsJsonObject(), "is_card_good"))) n -= g.getAsJsonObject().get("number").getAsInt();
                }
            }
        }
        return Math.max(n, 0);
    }

    private static boolean today(long seconds) {
        return LocalDate.now().equals(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    private List<JsonObject> nearestFirst(List<JsonObject> businesses, JsonObject p) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject b : businesses) views.add(businessView(b, p));
        if (location(p, false) != null) {
            Collections.sort(views, (a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        }
        return views;
    }

    private JsonElement featuredBusinesses(JsonObject p) {
        location(p, true);
        List<JsonObject> featured = new ArrayList<>();
        for (JsonElement id : mData.getAsJsonArray("featured")) featured.add(business(id.getAsString()));
        return page(nearestFirst(featured, p), p);
    }

    private JsonElement businessList(JsonObject p) {
        location(p, true);
        return page(nearestFirst(matching(list(mData, "businesses"), "business_type_id", str(p, "business_type_id")), p), p);
    }

    private JsonElement orderedBusinesses(JsonObject p) {
        JsonObject account = auth(p);
        String type = str(p, "business_type_id");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject o : own(mOrders, account)) ids.add(str(o, "business_id"));
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject b = business(id);
            if (type == null || "0".equals(type) || type.equals(str(b, "business_type_id"))) result.add(businessView(b, p));
        }
        return result;
    }

    private JsonElement searchBusinesses(JsonObject p) {
        String content = str(p, "content");
        List<JsonObject> found = new ArrayList<>();
        if (!isBlank(content)) {
            for (JsonObject b : list(mData, "businesses")) {
                if (str(b, "name").contains(content.trim()) || str(b, "address").contains(content.trim())) found.add(b);
            }
        }
        return page(nearestFirst(found, p), p);
    }

    private JsonElement cardGoods(JsonObject p) {
        JsonArray result = new JsonArray();
        for (JsonObject g : matching(list(mData, "goods"), "business_id", str(p, "business_id"))) {
            if (g.get("is_card_good").getAsInt() == 0) result.add(g);
        }
        return result;
    }

    private JsonElement goodsCategories(JsonObject p) {
        JsonArray result = new JsonArray();
        for (JsonObject c : matching(list(mData, "goods_categories"), "business_id", str(p, "business_id"))) {
            JsonObject category = c.deepCopy();
            category.remove("business_id");
            JsonArray goods = new JsonArray();
            for (JsonObject g : matching(list(mData, "goods"), "good_type_id", str(c, "id"))) {
                if (g.get("is_card_good").getAsInt() != 0) goods.add(g);
            }
            category.add("goods", goods);
            result.add(category);
        }
        return result;
    }

    private JsonObject goods(String id) {
        JsonObject g = find(list(mData, "goods"), "id", id);
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    private JsonElement searchGoods(JsonObject p) {
        String content = str(p, "content");
        List<JsonObject> found = new ArrayList<>();
        if (!isBlank(content)) {
            for (JsonObject g : list(mData, "goods")) if (str(g, "name").contains(content.trim())) found.add(g);
        }
        return page(found, p);
    }

    // ---- wallet and logs ----

    private JsonElement recharge(JsonObject p) {
        JsonObject account = auth(p);
        JsonObject card = find(list(mData, "cards"), "card_pwd", str(p, "card_pwd"));
        if (card == null) throw new Fail(400, "卡密码不正确");
        if (card.has("_used")) throw new Fail(400, "该卡已被使用");
        card.addProperty("_used", true);
        int amount = card.get("amount").getAsInt();
        account.addProperty("wallet", account.get("wallet").getAsInt() + amount);
        JsonObject log = new JsonObject();
        log.addProperty("id", nextId());
        log.addProperty("account_id", str(account, "id"));
        log.addProperty("card_id", str(card, "id"));
        log.addProperty("amount", amount);
        log.addProperty("recharge_time", now());
        mCardLogs.add(log);
        return account;
    }

    private JsonElement call(JsonObject p) {
        JsonObject account = auth(p);
        String phone = str(p, "phone");
        if (isBlank(phone)) throw new Fail(400, "号码不能为空");
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId());
        record.addProperty("account_id", str(account, "id"));
        record.addProperty("_phone", phone);
        record.addProperty("ctime", now());
        record.addProperty("call_time", 0);
        record.addProperty("consume_fee", 0);
        mCalls.add(record);
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        return result;
    }

    private JsonElement feedback(JsonObject p) {
        String accountId = str(p, "account_id") == null ? null : str(auth(p), "id");
        if (isBlank(str(p, "content"))) throw new Fail(400, "内容不能为空");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", nextId());
        feedback.addProperty("account_id", accountId);
        feedback.addProperty("content", str(p, "content"));
        feedback.addProperty("contact", str(p, "contact"));
        mFeedbacks.add(feedback);
        JsonObject result = new JsonObject();
        result.addProperty("id", str(feedback, "id"));
        return result;
    }

    // ---- mail addresses ----

    private JsonArray addresses(JsonObject account) {
        JsonArray result = new JsonArray();
        for (JsonObject a : matching(mAddresses, "account_id", str(account, "id"))) {
            if ("0".equals(str(a, "is_default"))) result.add(a);
        }
        for (JsonObject a : matching(mAddresses, "account_id", str(account, "id"))) {
            if (!"0".equals(str(a, "is_default"))) result.add(a);
        }
        return result;
    }

    private JsonObject address(JsonObject account, String id) {
        JsonObject a = find(mAddresses, "id", id);
        if (a == null || !str(a, "account_id").equals(str(account, "id"))) throw new Fail(404, "地址不存在");
        return a;
    }

    private void ensureDefault(String accountId) {
        List<JsonObject> own = matching(mAddresses, "account_id", accountId);
        if (!own.isEmpty() && matching(own, "is_default", "0").isEmpty()) own.get(0).addProperty("is_default", "0");
    }

    private JsonElement saveAddress(JsonObject p) {
        JsonObject account = auth(p);
        String accountId = str(account, "id");
        JsonObject a;
        if (str(p, "address_id") != null) {
            a = address(account, str(p, "address_id"));
        } else {
            if (matching(mAddresses, "account_id", accountId).size() >= MAX_ADDRESSES) {
                throw new Fail(400, "最多只能保存" + MAX_ADDRESSES + "个收货地址");
            }
            a = new JsonObject();
            a.addProperty("id", nextId());
            a.addProperty("account_id", accountId);
            mAddresses.add(a);
        }
        a.addProperty("name", str(p, "name"));
        a.addProperty("phone", str(p, "phone"));
        a.addProperty("detail_address", str(p, "detail_address"));
        if ("0".equals(str(p, "is_default"))) {
            for (JsonObject other : matching(mAddresses, "account_id", accountId)) other.addProperty("is_default", "1");
        }
        a.addProperty("is_default", "0".equals(str(p, "is_default")) ? "0" : "1");
        ensureDefault(accountId);
        return a;
    }

    private JsonElement deleteAddress(JsonObject p) {
        JsonObject account = auth(p);
        JsonObject a = address(account, str(p, "address_id"));
        mAddresses.remove(a);
        ensureDefault(str(account, "id"));
        mOkMsg = "删除成功";
        return a;
    }

    // ---- orders ----

    /** Checks the cart against the business's goods, prices and card rules; returns the computed order parts. */
    private JsonObject checkCart(JsonObject p, JsonObject account) {
        JsonObject b = business(str(p, "business_id"));
        JsonArray ids = arr(p, "good_ids"), numbers = arr(p, "good_numbers"), prices = arr(p, "good_prices"),
                cardFlags = arr(p, "is_card_goods");
        if (ids.size() == 0) throw new Fail(400, "购物车是空的");
        if (numbers.size() != ids.size() || prices.size() != ids.size() || cardFlags.size() != ids.size()) {
            throw new Fail(400, "购物车数据不完整");
        }
        int goodsAmount = 0, cardAmount = 0, cardCount = 0;
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject g = find(list(mData, "goods"), "id", ids.get(i).getAsString());
            if (g == null || !str(g, "business_id").equals(str(b, "id"))) throw new Fail(400, "商品不存在");
            int number = numbers.get(i).getAsInt(), price = g.get("now_price").getAsInt();
            boolean card = g.get("is_card_good").getAsInt() == 0;
            if (number <= 0) throw new Fail(400, "商品数量有误");
            if (prices.get(i).getAsInt() != price || cardFlags.get(i).getAsInt() != g.get("is_card_good").getAsInt()) {
                throw new Fail(400, "商品" + str(g, "name") + "信息已变动，请重新选择");
            }
            if (card) {
                cardAmount += price * number;
                cardCount += number;
            } else {
                goodsAmount += price * number;
            }
            JsonObject item = new JsonObject();
            item.addProperty("account_id", str(account, "id"));
            item.addProperty("number", number);
            item.addProperty("price", price);
            item.addProperty("good_name", str(g, "name"));
            item.addProperty("is_card_good", card ? "0" : "1");
            items.add(item);
        }
        if (cardCount > 0) {
            if (goodsAmount < b.get("card_sale_price").getAsInt()) throw new Fail(400, "非卡购商品金额未达到购买卡购商品的要求");
            if (cardCount > surplus(b, str(account, "id"))) throw new Fail(400, "卡购商品今日可购数量不足");
            if (cardAmount > account.get("wallet").getAsInt()) throw new Fail(400, "卡金余额不足");
        }
        int shipping = b.get("is_ship").getAsInt() == 0 && goodsAmount + cardAmount < b.get("free_shipping_fee").getAsInt()
                ? b.get("shipping_fee").getAsInt() : 0;
        if (intOf(p, "good_amount", -1) != goodsAmount || intOf(p, "card_amount", -1) != cardAmount
                || intOf(p, "shipping_fee_amount", -1) != shipping || intOf(p, "real_amount", -1) != goodsAmount + shipping) {
            throw new Fail(400, "订单金额有误");
        }
        JsonObject cart = new JsonObject();
        cart.add("business", b);
        cart.add("items", items);
        cart.addProperty("good_amount", goodsAmount);
        cart.addProperty("card_amount", cardAmount);
        cart.addProperty("shipping", shipping);
        return cart;
    }

    private JsonElement checkShopCart(JsonObject p) {
        JsonObject account = auth(p);
        checkCart(p, account);
        JsonArray addresses = addresses(account);
        return addresses.size() > 0 ? addresses.get(0) : JsonNull.INSTANCE;
    }

    private JsonElement submitOrder(JsonObject p) {
        JsonObject account = auth(p);
        JsonObject cart = checkCart(p, account);
        JsonObject b = cart.getAsJsonObject("business");
        String shippingWay = str(p, "shipping_way"), payWay = str(p, "pay_way");
        if (!"0".equals(shippingWay) && !"1".equals(shippingWay)) throw new Fail(400, "请选择配送方式");
        if ("0".equals(shippingWay) && (isBlank(str(p, "name")) || isBlank(str(p, "phone")) || isBlank(str(p, "detail_address")))) {
            throw new Fail(400, "请填写收货地址");
        }
        if ("2".equals(payWay)) {
            if (b.get("support_offline_pay").getAsInt() != 0) throw new Fail(400, "该商家不支持线下付款");
        } else if ("0".equals(payWay) || "1".equals(payWay)) {
            if (b.get("support_online_pay").getAsInt() != 0) throw new Fail(400, "该商家不支持在线支付");
        } else {
            throw new Fail(400, "请选择支付方式");
        }
        String id = nextId();
        long now = now();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("account_id", str(account, "id"));
        JsonObject orderAccount = new JsonObject();
        orderAccount.addProperty("id", str(account, "id"));
        orderAccount.addProperty("phone", str(account, "phone"));
        o.add("account", orderAccount);
        o.addProperty("business_id", str(b, "id"));
        o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id);
        JsonArray items = cart.getAsJsonArray("items");
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("id", nextId());
            item.getAsJsonObject().addProperty("order_id", id);
        }
        o.add("good_orders", items);
        o.addProperty("remark", str(p, "remark"));
        int cardAmount = cart.get("card_amount").getAsInt(), shipping = cart.get("shipping").getAsInt();
        o.addProperty("pay_amount", cart.get("good_amount").getAsInt() + shipping);
        o.addProperty("card_amount", cardAmount);
        o.addProperty("shipping_amount", shipping);
        o.addProperty("shipping_way", shippingWay);
        o.addProperty("name", str(p, "name"));
        o.addProperty("phone", str(p, "phone"));
        o.addProperty("detail_address", str(p, "detail_address"));
        o.addProperty("pay_way", payWay);
        o.addProperty("status", "0");
        o.addProperty("business_name", str(b, "name"));
        o.addProperty("business_image", str(b, "avatar"));
        o.addProperty("submit_time", now);
        mOrders.add(o);
        if (cardAmount > 0) {
            account.addProperty("wallet", account.get("wallet").getAsInt() - cardAmount);
            JsonObject log = new JsonObject();
            log.addProperty("id", nextId());
            log.addProperty("account_id", str(account, "id"));
            log.addProperty("consume_amount", cardAmount);
            log.addProperty("consume_type", "1");
            log.addProperty("consume_time", now);
            mConsumeLogs.add(log);
        }
        if ("2".equals(payWay)) return JsonNull.INSTANCE;
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + str(o, "order_no"));
        charge.addProperty("object", "charge");
        charge.addProperty("order_no", str(o, "order_no"));
        charge.addProperty("amount", o.get("pay_amount").getAsInt());
        charge.addProperty("channel", "0".equals(payWay) ? "wx" : "alipay");
        charge.addProperty("currency", "cny");
        charge.addProperty("paid", false);
        return charge;
    }

    private JsonElement shopOrders(JsonObject p) {
        JsonObject account = auth(p);
        String businessId = str(p, "business_id");
        if (businessId == null || !businessId.equals(str(account, "business_id"))) throw new Fail(403, "您不是该商家的店主");
        List<JsonObject> orders = matching(mOrders, "business_id", businessId);
        Collections.reverse(orders);
        return page(orders, p);
    }

    private JsonObject order(JsonObject account, String id) {
        JsonObject o = find(mOrders, "id", id);
        if (o == null || !(str(o, "account_id").equals(str(account, "id"))
                || str(o, "business_id").equals(str(account, "business_id")))) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    private JsonElement updateOrder(JsonObject p) {
        JsonObject account = auth(p);
        JsonObject o = order(account, str(p, "order_id"));
        String status = str(p, "status"), current = str(o, "status");
        boolean shop = str(o, "business_id").equals(str(account, "business_id"));
        boolean buyer = str(o, "account_id").equals(str(account, "id"));
        if (shop && ("0".equals(status) || "1".equals(status)) && ("0".equals(current) || "1".equals(current))) {
            o.addProperty("status", "0".equals(status) ? "3" : "4");
            if ("1".equals(status)) o.addProperty("_reject_type", str(p, "reject_type"));
        } else if (buyer && "2".equals(status) && "3".equals(current)) {
            o.addProperty("status", "11");
        } else {
            throw new Fail(400, "订单当前状态不能进行此操作");
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", str(o, "id"));
        result.addProperty("status", str(o, "status"));
        return result;
    }

    // ---- helpers ----

    private String nextId() {
        return String.valueOf(mNextId++);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        String s = str(o, key);
        return isBlank(s) ? fallback : Integer.parseInt(s.trim());
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr(o, key)) result.add(e.getAsJsonObject());
        return result;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        List<JsonObject> found = matching(rows, key, value);
        return value == null || found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> matching(List<JsonObject> rows, String key, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) if (value != null && value.equals(str(row, key))) result.add(row);
        return result;
    }

    /** The account's rows, newest first. */
    private static List<JsonObject> own(List<JsonObject> rows, JsonObject account) {
        List<JsonObject> result = matching(rows, "account_id", str(account, "id"));
        Collections.reverse(result);
        return result;
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject p) {
        int size = intOf(p, "page_size", 0);
        int from = size > 0 ? (intOf(p, "page", 1) - 1) * size : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray result = new JsonArray();
        for (int i = Math.max(from, 0); i < to; i++) result.add(rows.get(i));
        return result;
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        addForm(p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addForm(p, body);
        } else if (!body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    private static void addForm(JsonObject p, String form) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Deep copy for the wire, without internal keys (those starting with "_"). */
    private static JsonElement strip(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(strip(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (!x.getKey().startsWith("_")) o.add(x.getKey(), strip(x.getValue()));
            }
            return o;
        }
        return e;
    }

    /** Seed paths such as "/img/b1.png" become URLs of this server. */
    private JsonElement localize(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, localize(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(localize(x.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(getUrl() + e.getAsString());
        }
        return e;
    }

    /** A small single-colour PNG, the colour derived from the seed. */
    private static byte[] png(int seed) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(seed >> 16);
                    z.write(seed >> 8);
                    z.write(seed);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", header.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
