/*
 * Part of the stand-in back end (see Backend): the emoji templates by type, their search, the
 * whole list, and the emoji videos; 20 a page from page 0.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Emojes {
    private static final Pattern FRAME = Pattern.compile("(.*/(body|face|master)_)(\\d+)$");

    private Emojes() {
    }

    static void register(Backend backend) {
        final JSONArray emojes = backend.data.getJSONArray("emojes");
        // the type comes quoted: type='热门'
        backend.on("/getegpullTypeEmoje.php", p -> Backend.listPage(Wallpapers.select(emojes, "type",
                p.getOrDefault("type", "").replace("'", "")), p.get("page"), 20));
        backend.on("/getSearchEgpullEmoje.php", p -> {
            JSONArray found = new JSONArray();
            for (Object emoje : emojes) {
                if (((JSONObject) emoje).getString("title").contains(p.getOrDefault("temp", ""))) {
                    found.add(emoje);
                }
            }
            return Backend.listPage(found, p.get("page"), 20);
        });
        backend.on("/get_egpull_ls.php", p -> Backend.listPage(emojes, p.get("page"), 20));
        backend.on("/emoje_controll/getVideos.php", p -> Backend.listPage(emojes, p.get("page"), 20));
    }

    /**
     * The kind of template picture at this path (master, body or face) where a template names it: its
     * tag and a number from its start to its end; null otherwise.
     */
    static String framed(JSONArray emojes, String path) {
        Matcher frame = FRAME.matcher(path);
        if (!frame.matches()) {
            return null;
        }
        int number = Integer.parseInt(frame.group(3));
        for (Object item : emojes) {
            JSONObject emoje = (JSONObject) item;
            if (URI.create(emoje.getString(frame.group(2) + "_path_tag")).getPath().equals(frame.group(1))
                    && number >= emoje.getIntValue("start_id") && number <= emoje.getIntValue("end_id")) {
                return frame.group(2);
            }
        }
        return null;
    }
}
