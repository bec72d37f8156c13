/*
 * Part of the stand-in back end (see Backend): the emoji templates by type, their search, the
 * whole list, and the emoji videos; 20 a page from page 0.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Emojes {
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
}
