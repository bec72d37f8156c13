/*
 * Part of the stand-in back end (see Backend): the public sticker pages the app scrapes, built
 * from the seed's sticker packs with the elements and attributes the app's selectors read.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Stickers {
    private static final int PAGE_SIZE = 10;

    private Stickers() {
    }

    static void register(Backend backend) {
        final JSONArray packs = backend.data.getJSONArray("stickerPacks");
        // the WeChat sticker list, page 1 first
        backend.onPage("/biaoqing/t/doutu/update_(\\d+)\\.html", (path, p) -> "<ul class=\"tupian3_ul\">"
                + packList(packs, path.group(1), pack -> "<li><a href=\"/biaoqing/" + pack.getString("id") + ".html\" title=\""
                        + pack.getString("title") + "\"><img src=\"/biaoqing/" + pack.getString("id") + "/cover.png\"/></a><span>"
                        + pack.getIntValue("count") + "张</span></li>") + "</ul>");
        // the face pack list, page 1 first: each pack with its title, date and pictures
        backend.onPage("/face/p-(\\d+)", (path, p) -> packList(packs, path.group(1), pack ->
                "<div class=\"photo-center tuji-box\"><div class=\"title\">" + pack.getString("title")
                        + "</div><div class=\"info\">" + pack.getString("date") + "</div><div class=\"face-gg\">"
                        + pictures(pack, "src", "") + "</div></div>"));
        // the article list of packs, page 1 first, its pictures loaded lazily from data-original
        backend.onPage("/article/list/", (path, p) -> packList(packs, p.getOrDefault("page", "1"), pack ->
                "<a class=\"list-group-item random_list\" href=\"/biaoqing/" + pack.getString("id")
                        + ".html\"><div class=\"random_title\">" + pack.getString("title") + "</div><div class=\"date\">"
                        + pack.getString("date") + "</div><div class=\"random_article\">"
                        + pictures(pack, "class=\"lazy image_dtb img-responsive\" data-original", "www.doutula.com") + "</div></a>"));
        // a design tag's pictures, 15 a page from page 1, addressed from the site's root
        backend.onPage("/design/tag/(\\d+)/p-(\\d+)", (path, p) -> {
            JSONArray pictures = new JSONArray();
            for (Object pack : packs) {
                for (int i = 1; i <= ((JSONObject) pack).getIntValue("count"); i++) {
                    pictures.add("/design/" + ((JSONObject) pack).getString("id") + "/" + i + ".png");
                }
            }
            StringBuilder html = new StringBuilder("<div class=\"am-face-list\">");
            for (Object src : Backend.page(pictures, String.valueOf(Integer.parseInt(path.group(2)) - 1), 15)) {
                html.append("<img src=\"").append(src).append("\"/>");
            }
            return html.append("</div>").toString();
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

    private interface PackHtml {
        String of(JSONObject pack);
    }

    private static String packList(JSONArray packs, String page, PackHtml html) {
        StringBuilder list = new StringBuilder();
        for (Object pack : Backend.page(packs, String.valueOf(Integer.parseInt(page) - 1), PAGE_SIZE)) {
            list.append(html.of((JSONObject) pack));
        }
        return list.toString();
    }

    /**
     * The pack's pictures as img elements, their address in the given attribute in the form the app
     * completes: a path on the site (the face packs) or a host and path without its scheme (the articles).
     */
    private static String pictures(JSONObject pack, String attribute, String host) {
        StringBuilder html = new StringBuilder();
        for (int i = 1; i <= pack.getIntValue("count"); i++) {
            html.append("<img ").append(attribute).append("=\"").append(host).append("/biaoqing/").append(pack.getString("id"))
                    .append('/').append(i).append(".png\"/>");
        }
        return html.toString();
    }
}
