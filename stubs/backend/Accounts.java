/*
 * Part of the stand-in back end (see Backend): users, sign-in and feedback.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Accounts {
    private Accounts() {
    }

    static void register(Backend backend) {
        final JSONArray users = backend.data.getJSONArray("users");
        // phone and password come Base64-encoded; a phone user's id is the phone as the app encodes it
        backend.on("/bizhuan_user/bizhuan_phone_load.php", p -> {
            JSONObject user = find(users, "phone", p.getOrDefault("phone", ""));
            if (user == null) {
                return Backend.result(false, 0, "该手机号未注册");
            }
            if (!decode(user.getString("password")).equals(decode(p.getOrDefault("password", "")))) {
                return Backend.result(false, 0, "密码错误");
            }
            return withUser(Backend.result(true, 1, "登录成功"), user);
        });
        backend.on("/bizhuan_user/bizhuan_phone_register.php", p -> {
            String phone = encode(p.get("phone"));
            if (find(users, "phone", phone) != null) {
                return Backend.result(false, 0, "该手机号已注册");
            }
            JSONObject user = new JSONObject(true);
            user.put("openId", phone);
            user.put("phone", phone);
            user.put("password", encode(p.get("password")));
            user.put("nickname", "用户" + p.get("phone").substring(7));
            user.put("king", "0");
            user.put("monye", "0");
            user.put("sex", "1");
            user.put("image", "http://img.cdn.example/avatar.png");
            user.put("status", 1);
            users.add(user);
            return Backend.result(true, 1, "注册成功");
        });
        backend.on("/bizhuan_user/bizhuan_getUserInfo.php", p -> {
            JSONObject user = find(users, "openId", p.getOrDefault("openId", ""));
            if (user == null) {
                return Backend.result(false, 0, "用户不存在");
            }
            JSONObject answer = Backend.result(true, 1, "ok");
            answer.getJSONObject("J_data").put("user", Wallet.shown(user, backend.data.getJSONArray("follows")));
            return answer;
        });
        backend.on("/bizhuan_user/bizhuan_user_bindphone.php", p -> {
            JSONObject user = find(users, "openId", p.getOrDefault("openId", ""));
            if (user == null) {
                return Backend.result(false, 0, "请先登录");
            }
            user.put("phone", encode(p.get("phone")));
            return Backend.result(true, 1, "绑定成功");
        });
        final JSONArray feedback = backend.data.getJSONArray("feedback");
        backend.on("/feedback/feedback.php", p -> {
            JSONObject entry = new JSONObject(true);
            entry.put("user", p.get("user"));
            entry.put("content", p.get("content"));
            feedback.add(entry);
            return Backend.result(true, 1, "提交成功");
        });
    }

    static JSONObject find(JSONArray users, String field, String value) {
        for (Object user : users) {
            if (value.equals(((JSONObject) user).getString(field))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    private static JSONObject withUser(JSONObject answer, JSONObject user) {
        JSONObject shown = (JSONObject) user.clone();
        shown.remove("password");
        answer.getJSONObject("J_data").put("user", shown);
        return answer;
    }

    /** Base64 as the app encodes (Android's DEFAULT flags): a short text gets one trailing newline. */
    static String encode(String text) {
        // Unlike Android's Base64 with DEFAULT flags, which breaks its output into lines of 76
        // characters, this adds only the one final newline. It therefore matches the app's
        // encoding only for text of up to 57 bytes, since 57 bytes encode to exactly 76
        // characters.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\n";
    }

    static String decode(String text) {
        return new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
