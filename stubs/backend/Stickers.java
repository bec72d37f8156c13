/*
 * Part of the stand-in back end (see Backend): the public sticker pages the app scrapes, built
 * from the seed's sticker packs with the elements and attributes the app's selectors read.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Stickers {
    private static final int PAGE_SIZE = 5;

    private Stickers() {
    }

    static void register(Backend backend) {
        final JSONArray packs = backend.data.getJSONArray("stickerPacks");
        // the WeChat sticker list, page 1 first
        backend.onPage("/biaoqing/t/doutu/update_(\\d+)\\.html", (path, p) -> {
            StringBuilder html = new StringBuilder("<html><body><ul class=\"tupian3_ul\">");
            int from = (Integer.parseInt(path.group(1)) - 1) * PAGE_SIZE;
            for (int i = Math.max(0, from); i < Math.min(packs.size(), from + PAGE_SIZE); i++) {
                JSONObject pack = packs.getJSONObject(i);
                html.append("<li><a href=\"/biaoqing/").append(pack.getString("id")).append(".html\" title=\"")
                        .append(pack.getString("title")).append("\"><img src=\"/biaoqing/").append(pack.getString("id"))
                        .append("/cover.png\"/></a><span>").append(pack.getIntValue("count")).append("张</span></li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        // one pack's pictures
        backend.onPage("/biaoqing/(\\d+)\\.html", (path, p) -> {
            JSONObject pack = Accounts.find(packs, "id", path.group(1));
            StringBuilder html = new StringBuilder("<html><body><h1>").append(pack.getString("title")).append("</h1>");
            for (int i = 1; i <= pack.getIntValue("count"); i++) {
                html.append("<div class=\"pic_box\"><img src=\"/biaoqing/").append(pack.getString("id")).append('/')
                        .append(i).append(".png\"/></div>");
            }
            return html.append("</body></html>").toString();
        });
    }
}
