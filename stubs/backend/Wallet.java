/*
 * Part of the stand-in back end (see Backend): follows and fans, profiles, daily sign-in, coins,
 * top-up orders and withdrawals.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Registers handlers on the given Backend, one per request path; each reads its request fields
 * from the map p, and most answer in Backend's result or envelope form. All state is kept in the
 * JSON arrays and objects of backend.data and changed in place, so new follows, sign-in days,
 * orders, withdrawal accounts, withdrawals and coin balances last only as long as that data. Users
 * are found by openId, and a user's coins are the numeric string in the monye field, which
 * changeCoins parses, adds to and writes back.
 */
final class Wallet {
    private Wallet() {
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static JSONObject user(JSONArray users, Map<String, String> p, String field) {
        return Accounts.find(users, "openId", p.getOrDefault(field, ""));
    }

    /** A user as others see it, with the follow and fan counts. */
    static JSONObject shown(JSONObject user, JSONArray follows) {
        JSONObject shown = (JSONObject) user.clone();
        shown.remove("password");
        shown.put("follow", Wallpapers.select(follows, "f_Id", user.getString("openId")).size());
        shown.put("fans", Wallpapers.select(follows, "t_Id", user.getString("openId")).size());
        return shown;
    }

    static void changeCoins(JSONObject user, int change) {
        user.put("monye", String.valueOf(Integer.parseInt(user.getString("monye")) + change));
    }

    static void register(Backend backend) {
        final JSONObject data = backend.data;
        final JSONArray users = data.getJSONArray("users");
        final JSONArray follows = data.getJSONArray("follows");
        backend.on("/bizhuan_user/bizhuan_getother_user.php", p -> {
            JSONObject user = user(users, p, "openId");
            if (user == null) {
                return Backend.result(false, 0, "用户不存在");
            }
            // isFollow: whether the viewer, the user the app names in its header, follows this one
            JSONObject shown = shown(user, follows);
            shown.put("isFollow", follows(follows, p.getOrDefault("header.uid", ""), user.getString("openId")));
            return put(Backend.result(true, 1, "ok"), "user", shown);
        });
        backend.on("/bizhuan_user/bizhuan_user_postinfo.php", p -> {
            JSONObject user = user(users, p, "openId");
            if (user == null) {
                return Backend.result(false, 0, "请先登录");
            }
            for (String field : new String[]{"weixin", "qq", "douyin", "kuaishou"}) {
                user.put(field, p.get(field));
            }
            return Backend.result(true, 1, "保存成功");
        });
        // page 0 first, 20 a page: whom the user follows, or who follows the user
        backend.on("/bizhuan_user/bizhuan_user_getfollows.php", p -> relations(users, follows, p, "f_Id", "t_Id"));
        backend.on("/bizhuan_user/bizhuan_user_getfans.php", p -> relations(users, follows, p, "t_Id", "f_Id"));
        backend.on("/bizhuan_user/bizhuan_user_addfollow.php", p -> {
            if (user(users, p, "f_Id") == null) {
                return Backend.result(false, 0, "请先登录");
            }
            if (follows(follows, p.get("f_Id"), p.get("t_Id"))) {
                return Backend.result(true, 0, "已经关注过了");
            }
            JSONObject follow = new JSONObject(true);
            follow.put("f_Id", p.get("f_Id"));
            follow.put("t_Id", p.get("t_Id"));
            follow.put("_time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())); // UserFollowBean's form
            follows.add(follow);
            return Backend.result(true, 1, "关注成功");
        });
        backend.on("/bizhuan_user/bizhuan_user_deletefollow.php", p -> {
            boolean removed = follows.removeIf(f -> ((JSONObject) f).getString("f_Id").equals(p.get("f_Id"))
                    && ((JSONObject) f).getString("t_Id").equals(p.get("t_Id")));
            return Backend.result(removed, removed ? 1 : 0, removed ? "已取消关注" : "没有关注");
        });
        // sign-in days ("yyyy-MM-dd"): one a day, 10 coins each
        final JSONObject signs = data.getJSONObject("signs");
        backend.on("/bizhuan_user/bizhuan_getSigne.php", p -> {
            JSONArray days = new JSONArray();
            for (Object day : signs.getJSONArray(p.getOrDefault("openId", "")) == null ? new JSONArray()
                    : signs.getJSONArray(p.get("openId"))) {
                JSONObject entry = new JSONObject();
                entry.put("_date", day);
                days.add(entry);
            }
            return Backend.envelope(true, days.toJSONString());
        });
        backend.on("/bizhuan_user/bizhuan_addsigne.php", p -> {
            JSONObject user = user(users, p, "openId");
            if (user == null) {
                return Backend.result(false, 0, "请先登录");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONArray days = signs.getJSONArray(user.getString("openId"));
            if (days == null) {
                signs.put(user.getString("openId"), days = new JSONArray());
            }
            if (days.contains(today)) {
                return Backend.result(true, 0, "今天已经签到过了");
            }
            days.add(today);
            changeCoins(user, 10);
            return Backend.result(true, 1, "签到成功，获得10金币");
        });
        backend.on("/bizhuan_user/bizhuan_addadmonye.php", p -> {
            JSONObject user = user(users, p, "openId");
            if (user == null) {
                return Backend.result(false, 0, "请先登录");
            }
            changeCoins(user, 200);
            return Backend.result(true, 1, "获得200金币");
        });
        backend.on("/bizhuan_user/bizhuan_recharge_topups.php", p -> Backend.envelope(true, data.getJSONArray("topups").toJSONString()));
        // an order for a top-up package: paid for outside (BeeCloud), so it only records the order
        backend.on("/bizhuan_user/bizhuan_recharge_setorder.php", p -> {
            if (user(users, p, "openId") == null) {
                return Backend.envelope(false, JSON.toJSONString(Backend.result(false, 0, "请先登录").get("J_data")));
            }
            JSONObject order = new JSONObject(true);
            order.put("orderId", "R" + System.nanoTime());
            order.put("monye", p.get("monye"));
            data.getJSONArray("orders").add(order);
            JSONObject answer = Backend.result(true, 1, "下单成功");
            answer.getJSONObject("J_data").put("order", order);
            return Backend.envelope(true, answer.getJSONObject("J_data").toJSONString());
        });
        // the library's WeChat pay order: recorded, and answered with the request the app hands to WeChat
        backend.on("/paypal/wx_pip_pay.php", p -> {
            JSONObject order = new JSONObject(true);
            order.put("orderId", p.get("order_id"));
            order.put("monye", p.get("monye"));
            order.put("monye_num", p.get("monye_num"));
            order.put("openId", p.get("openId"));
            data.getJSONArray("orders").add(order);
            // Unlike WeChat Pay, which signs an app request with MD5 or HMAC-SHA256 over the
            // sorted fields and the merchant key, this stub sets sign to the hex String.hashCode
            // of the recorded order's JSON. It also sends the same appid and partnerid whatever
            // the caller passes.
            JSONObject request = new JSONObject(true);
            request.put("appid", "wx0000000000000000");
            request.put("partnerid", "1000000000");
            request.put("prepayid", "wx" + p.get("order_id"));
            request.put("noncestr", Long.toHexString(System.nanoTime()));
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.put("sign", Integer.toHexString(order.toJSONString().hashCode()));
            return new JSONObject().fluentPut("responseData", new JSONObject().fluentPut("app_response", request));
        });
        final JSONArray accounts = data.getJSONArray("withdrawAccounts");
        final JSONArray withdrawals = data.getJSONArray("withdrawals");
        backend.on("/bizhuan_user/bizhuan_withdraw_add.php", p -> {
            if (user(users, p, "openId") == null) {
                return Backend.result(false, 0, "请先登录");
            }
            JSONObject account = new JSONObject(true);
            account.put("id", String.valueOf(accounts.size() + 1));
            account.put("openId", p.get("openId"));
            account.put("name", p.get("name"));
            account.put("phone", p.get("phone"));
            account.put("card", p.get("card"));
            account.put("aliname", p.get("account"));
            account.put("withdrawtype", p.get("withdrawtype"));
            account.put("_time", now());
            accounts.add(account);
            return Backend.result(true, 1, "添加成功");
        });
        backend.on("/bizhuan_user/bizhuan_withdraw_list.php", p ->
                Backend.envelope(true, Wallpapers.select(accounts, "openId", p.get("openId")).toJSONString()));
        backend.on("/bizhuan_user/bizhuan_withdraw_records.php", p ->
                Backend.envelope(true, Wallpapers.select(withdrawals, "openId", p.get("openId")).toJSONString()));
        // a withdrawal takes the coins at once and waits for review
        backend.on("/bizhuan_user/bizhuan_withdraw_apply.php", p -> {
            JSONObject user = user(users, p, "openId");
            int amount = Integer.parseInt(p.getOrDefault("monye", "0"));
            if (user == null || Accounts.find(accounts, "id", p.getOrDefault("withdraw_id", "")) == null) {
                return Backend.result(false, 0, "请选择提现账户");
            }
            if (amount <= 0 || amount > Integer.parseInt(user.getString("monye"))) {
                return Backend.result(false, 0, "余额不足");
            }
            changeCoins(user, -amount);
            JSONObject record = new JSONObject(true);
            record.put("openId", user.getString("openId"));
            record.put("monye", String.valueOf(amount));
            record.put("reviewStatus", 0);
            record.put("paystatus", 0);
            record.put("_time", now());
            withdrawals.add(record);
            return Backend.result(true, 1, "提现申请已提交");
        });
    }

    private static Object relations(JSONArray users, JSONArray follows, Map<String, String> p, String mine, String other) {
        String openId = p.getOrDefault("openId", "");
        JSONArray list = new JSONArray();
        for (Object item : Wallpapers.select(follows, mine, openId)) {
            JSONObject follow = (JSONObject) item;
            JSONObject user = Accounts.find(users, "openId", follow.getString(other));
            if (user == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", follow.getString("f_Id") + ">" + follow.getString("t_Id"));
            row.put("user", shown(user, follows));
            row.put("_time", follow.getString("_time"));
            row.put("isFollow", follows(follows, openId, user.getString("openId")));
            list.add(row);
        }
        return Backend.envelope(true, Backend.page(list, p.get("page"), 20).toJSONString());
    }

    /** Whether the user from follows the user to. */
    private static boolean follows(JSONArray follows, String from, String to) {
        for (Object follow : Wallpapers.select(follows, "f_Id", from)) {
            if (((JSONObject) follow).getString("t_Id").equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject put(JSONObject answer, String key, Object value) {
        answer.getJSONObject("J_data").put(key, value);
        return answer;
    }
}
