/*
 * Part of the stand-in back end (see Backend): the start-up checks and the wallpaper lists.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Wallpapers {
    private Wallpapers() {
    }

    static void register(Backend backend) {
        final JSONObject data = backend.data;
        // ads are off (J_return true) for the stores the seed lists
        backend.on("/OldCode/app_adview_contorll/getapp_adview_isdisplay.php", p ->
                Backend.envelope(data.getJSONArray("adFreeStores").contains(p.get("app_stroe")), null));
        // a newer version than the caller's: its note, whether it is required (upcode 1) and its url
        backend.on("/getUrl/updataApp.php", p -> {
            JSONObject latest = data.getJSONObject("latestApp");
            if (Integer.parseInt(p.getOrDefault("versioncode", "0")) >= latest.getIntValue("versioncode")) {
                return Backend.envelope(false, "已是最新版本");
            }
            return Backend.envelope(true, latest.toJSONString());
        });
        // an album's public page: its pictures as small thumbnails (120x90) linking to each picture
        backend.onPage("/bizhi/(\\d+)\\.html", (path, p) -> {
            StringBuilder html = new StringBuilder("<div class=\"photo-list-box\">");
            for (Object picture : select(data.getJSONArray("pictures"), "pid", path.group(1))) {
                html.append("<a href=\"/bizhi/pic/").append(((JSONObject) picture).getString("id"))
                        .append(".html\"><img srcs=\"http://img.wallpapers.example/120x90/")
                        .append(((JSONObject) picture).getString("imgpath")).append("\"/></a>");
            }
            return html.append("</div>").toString();
        });
        backend.on("/riddle_control/getType.php", p -> data.getJSONArray("types"));
        backend.on("/riddle_control/getTypelistinfo.php", p ->
                Backend.page(select(data.getJSONArray("albums"), "bizhiType", p.get("type")), p.get("page"), 20));
        backend.on("/riddle_control/getInfos.php", p -> select(data.getJSONArray("pictures"), "pid", p.get("pid")));
        // each hot section lists its albums, as the album list gives them (listId and coverImg)
        backend.on("/riddle_control/gethotdata.php", p -> {
            JSONArray sections = new JSONArray();
            for (Object item : data.getJSONArray("hot")) {
                JSONArray albums = new JSONArray();
                for (Object id : ((JSONObject) item).getJSONArray("albums")) {
                    albums.addAll(select(data.getJSONArray("albums"), "listId", id.toString()));
                }
                sections.add(new JSONObject(true).fluentPut("title", ((JSONObject) item).getString("title")).fluentPut("data", albums));
            }
            return Backend.envelope(true, sections.toJSONString());
        });
        backend.on("/riddle_control/getRankdata.php", p -> data.getJSONArray("banner"));
        backend.on("/riddle_control/search.php", p -> {
            JSONArray found = new JSONArray();
            for (Object picture : data.getJSONArray("pictures")) {
                if (((JSONObject) picture).getString("typeInfo").contains(p.getOrDefault("term", ""))) {
                    found.add(picture);
                }
            }
            return Backend.envelope(!found.isEmpty(), JSON.toJSONString(found));
        });
    }

    /** The items whose field equals the value. */
    static JSONArray select(JSONArray items, String field, String value) {
        JSONArray selected = new JSONArray();
        for (Object item : items) {
            if (String.valueOf(((JSONObject) item).get(field)).equals(value)) {
                selected.add(item);
            }
        }
        return selected;
    }
}
