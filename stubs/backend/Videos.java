/*
 * Part of the stand-in back end (see Backend): video wallpapers with their likes, views, applies
 * and purchases, the users' uploads and their review, and comments with replies.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

final class Videos {
    private static byte[] clip;

    private Videos() {
    }

    /** The video each .mp4 path that the seed names serves: one second of a plain colour, H.264 in MP4 (jcodec). */
    static synchronized byte[] clip() throws IOException {
        if (clip == null) {
            ByteBuffer out = ByteBuffer.allocate(64 * 1024);
            ByteBufferSeekableByteChannel channel = ByteBufferSeekableByteChannel.writeToByteBuffer(out);
            SequenceEncoder encoder = SequenceEncoder.createWithFps(channel, Rational.R(2, 1));
            Picture frame = Picture.create(64, 64, ColorSpace.RGB);
            for (int frames = 0; frames < 2; frames++) {
                encoder.encodeNativeFrame(frame);
            }
            encoder.finish();
            clip = Arrays.copyOf(out.array(), (int) channel.size());
        }
        return clip;
    }

    static void register(Backend backend) {
        final JSONObject data = backend.data;
        final JSONArray users = data.getJSONArray("users");
        final JSONArray videos = data.getJSONArray("videos");
        final JSONArray follows = data.getJSONArray("follows");
        // passed videos, newest first, 20 a page from page 0
        backend.on("/video/getVideoDataV3.php", p -> list(passed(videos, null), users, follows, p, "userid"));
        backend.on("/video/getUserVideo.php", p -> list(passed(videos, p.get("userId")), users, follows, p, "uid"));
        backend.on("/video/getSelfVideoStates.php", p -> {
            JSONArray mine = Wallpapers.select(Wallpapers.select(videos, "uid", p.get("uid")), "status", p.get("status"));
            return list(mine, users, follows, p, "uid");
        });
        // the user's passed videos, as the made-videos list reads them
        backend.on("/video_getselfvideo.php", p -> {
            JSONArray mine = new JSONArray();
            for (Object item : Backend.page(passed(videos, p.get("openId")), p.get("page"), 20)) {
                JSONObject video = (JSONObject) item;
                JSONObject made = new JSONObject(true);
                made.put("title", video.getString("title"));
                made.put("imagepath", "http://res.wallpaper.example/" + video.getString("image"));
                made.put("videopath", "http://res.wallpaper.example/" + video.getString("path"));
                mine.add(made);
            }
            return Backend.envelope(!mine.isEmpty(), mine);
        });
        backend.on("/video/getReviewVideo.php", p -> list(Wallpapers.select(videos, "status", "0"), users, follows, p, "userid"));
        // display 1 passes a video, 2 refuses it with a reason
        backend.on("/video/setReviewVideo.php", p -> {
            JSONObject video = Accounts.find(videos, "videoid", p.getOrDefault("videoId", ""));
            if (video == null) {
                return Backend.result(false, 0, "视频不存在");
            }
            video.put("status", p.get("display"));
            video.put("errmsg", "2".equals(p.get("display")) ? p.get("errmsg") : "");
            return Backend.result(true, 1, "审核完成");
        });
        backend.on("/video/uploadVideo.php", p -> {
            if (Accounts.find(users, "openId", p.getOrDefault("uid", "")) == null) {
                return Backend.result(false, 0, "请先登录");
            }
            JSONObject video = new JSONObject(true);
            video.put("videoid", String.valueOf(videos.size() + 1));
            video.put("uid", p.get("uid"));
            video.put("title", p.get("title"));
            video.put("path", "v/upload_" + videos.size() + ".mp4");
            if (p.containsKey("file.bytes")) {
                backend.files.put("/" + video.getString("path"), p.get("file.bytes").getBytes(StandardCharsets.ISO_8859_1));
            }
            video.put("image", "v/upload_" + videos.size() + ".jpg");
            video.put("king", "0");
            video.put("lable", "");
            video.put("status", "0");
            video.put("_time", Wallet.now());
            video.put("videodef", counts());
            videos.add(0, video);
            return Backend.result(true, 1, "发布成功，等待审核");
        });
        // one like a day for each user and video
        final JSONArray likes = data.getJSONArray("likes");
        backend.on("/bizhuan_user/bizhuan_cm_addgood.php", p -> {
            String like = p.get("openId") + "|" + p.get("videoId") + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (likes.contains(like)) {
                return Backend.result(true, 0, "今天已经点过赞了");
            }
            likes.add(like);
            return count(videos, users, p, "good");
        });
        backend.on("/bizhuan_user/bizhuan_cm_addlook.php", p -> count(videos, users, p, "look"));
        backend.on("/bizhuan_user/bizhuan_cm_adddown.php", p -> count(videos, users, p, "down"));
        // code 2: bought before (or free), code 1: not yet
        final JSONArray purchases = data.getJSONArray("purchases");
        backend.on("/bizhuan_user/bizhuan_order_isexist.php", p -> {
            for (Object bought : Wallpapers.select(purchases, "openId", p.getOrDefault("openId", ""))) {
                if (((JSONObject) bought).getString("videoId").equals(p.get("videoId"))) {
                    return Backend.result(true, 2, "已购买");
                }
            }
            return Backend.result(true, 1, "未购买");
        });
        // coins (king) pay for a priced video; code 2 when they are too few
        backend.on("/bizhuan_user/bizhuan_order_add.php", p -> {
            JSONObject user = Wallet.user(users, p, "openId");
            JSONObject video = Accounts.find(videos, "videoid", p.getOrDefault("videoId", ""));
            if (user == null || video == null) {
                return Backend.result(false, 0, "请先登录");
            }
            int price = Integer.parseInt(video.getString("king"));
            int coins = Integer.parseInt(user.getString("king"));
            if (coins < price) {
                return Backend.result(false, 2, "金币不足，请先充值");
            }
            user.put("king", String.valueOf(coins - price));
            JSONObject bought = new JSONObject(true);
            bought.put("openId", user.getString("openId"));
            bought.put("videoId", video.getString("videoid"));
            purchases.add(bought);
            return Backend.result(true, 1, "购买成功");
        });
        final JSONArray comments = data.getJSONArray("comments");
        backend.on("/bizhuan_user/bizhuan_cm_getcomments.php", p -> {
            JSONArray list = new JSONArray();
            for (Object item : Wallpapers.select(comments, "topic_id", p.get("topic_id"))) {
                JSONObject comment = (JSONObject) item;
                if (comment.getString("comment_id") == null) {
                    list.add(shownComment(comment, comments, users, follows));
                }
            }
            return Backend.envelope(true, list.toJSONString());
        });
        backend.on("/bizhuan_user/bizhuan_cm_getreplys.php", p -> {
            JSONArray list = new JSONArray();
            for (Object reply : Wallpapers.select(comments, "comment_id", p.get("comment_id"))) {
                list.add(shownComment((JSONObject) reply, comments, users, follows));
            }
            return Backend.envelope(true, list.toJSONString());
        });
        backend.on("/bizhuan_user/bizhuan_cm_publishi.php", p -> comment(comments, users, p, null));
        backend.on("/bizhuan_user/bizhuan_cm_replycm.php", p -> comment(comments, users, p, p.get("comment_id")));
    }

    static JSONObject counts() {
        JSONObject counts = new JSONObject(true);
        counts.put("good", "0");
        counts.put("down", "0");
        counts.put("look", "0");
        counts.put("msg", "0");
        return counts;
    }

    private static JSONArray passed(JSONArray videos, String uid) {
        JSONArray passed = Wallpapers.select(videos, "status", "1");
        return uid == null ? passed : Wallpapers.select(passed, "uid", uid);
    }

    /** A page of videos, each with its uploader and whether the asker follows them. */
    private static Object list(JSONArray videos, JSONArray users, JSONArray follows, Map<String, String> p, String asker) {
        JSONArray page = Backend.page(videos, p.get("page"), 20);
        JSONArray shown = new JSONArray();
        for (Object item : page) {
            JSONObject video = (JSONObject) ((JSONObject) item).clone();
            JSONObject uploader = Accounts.find(users, "openId", video.getString("uid"));
            video.put("user", Wallet.shown(uploader, follows));
            boolean follows1 = false;
            for (Object follow : Wallpapers.select(follows, "f_Id", p.getOrDefault(asker, ""))) {
                follows1 |= ((JSONObject) follow).getString("t_Id").equals(uploader.getString("openId"));
            }
            video.put("isFollow", follows1);
            shown.add(video);
        }
        return Backend.envelope(true, shown);
    }

    private static Object count(JSONArray videos, JSONArray users, Map<String, String> p, String what) {
        JSONObject video = Accounts.find(videos, "videoid", p.getOrDefault("videoId", ""));
        if (video == null) {
            return Backend.result(false, 0, "视频不存在");
        }
        JSONObject counts = video.getJSONObject("videodef");
        counts.put(what, String.valueOf(Integer.parseInt(counts.getString(what)) + 1));
        return Backend.result(true, 1, counts.getString(what));
    }

    private static JSONObject shownComment(JSONObject comment, JSONArray comments, JSONArray users, JSONArray follows) {
        JSONObject shown = (JSONObject) comment.clone();
        shown.put("user", Wallet.shown(Accounts.find(users, "openId", comment.getString("from_uid")), follows));
        shown.put("replynum", Wallpapers.select(comments, "comment_id", comment.getString("id")).size());
        return shown;
    }

    private static Object comment(JSONArray comments, JSONArray users, Map<String, String> p, String replyTo) {
        if (Accounts.find(users, "openId", p.getOrDefault("from_uid", "")) == null) {
            return Backend.result(false, 0, "请先登录");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", "c" + (comments.size() + 1));
        comment.put("topic_id", p.get("topic_id"));
        comment.put("toppic_title", p.get("toppic_title"));
        comment.put("from_uid", p.get("from_uid"));
        comment.put("content", p.get("content"));
        comment.put("comment_id", replyTo);
        comment.put("_time", Wallet.now());
        comment.put("ip", "127.0.0.1");
        comment.put("ipstr", "本地");
        comments.add(comment);
        return Backend.result(true, 1, "发布成功");
    }
}
