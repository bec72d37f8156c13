/*
 * Part of the stand-in back end (see Backend): the public novel pages the reader scrapes, built
 * from the seed's books with the elements and attributes the app's selectors read.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Novels {
    private static final int PAGE_SIZE = 10;

    private Novels() {
    }

    static void register(Backend backend) {
        final JSONArray books = backend.data.getJSONArray("books");
        // a category's list, page 1 first
        backend.onPage("/list/(\\d+)_(\\d+)\\.html", (path, p) -> {
            JSONArray inType = Wallpapers.select(books, "type", path.group(1));
            StringBuilder html = new StringBuilder("<html><body>");
            int from = (Integer.parseInt(path.group(2)) - 1) * PAGE_SIZE;
            for (int i = Math.max(0, from); i < Math.min(inType.size(), from + PAGE_SIZE); i++) {
                JSONObject book = inType.getJSONObject(i);
                html.append("<a class=\"l mr10\" href=\"/book/").append(book.getString("id")).append("/index.html\" title=\"")
                        .append(book.getString("title")).append("\"><img src=\"/cover/").append(book.getString("id"))
                        .append(".jpg\"/></a>");
            }
            return html.append("</body></html>").toString();
        });
        // a book's introduction, with its three recommendation lists: the books of its category,
        // those of the other categories, and every book
        backend.onPage("/book/(\\d+)/index\\.html", (path, p) -> {
            JSONObject book = Accounts.find(books, "id", path.group(1));
            JSONArray others = new JSONArray();
            for (Object other : books) {
                if (!book.getString("type").equals(((JSONObject) other).getString("type"))) {
                    others.add(other);
                }
            }
            StringBuilder html = new StringBuilder("<html><body><div id=\"waa\">").append(book.getString("intro"))
                    .append("</div><div class=\"bookDetail\">作者：").append(book.getString("author")).append("</div>");
            recommendations(html, "content1", Wallpapers.select(books, "type", book.getString("type")));
            recommendations(html, "content2", others);
            recommendations(html, "content3", books);
            return html.append("<a class=\"reader\" href=\"/book/").append(book.getString("id"))
                    .append("/chapters.html\">开始阅读</a></body></html>").toString();
        });
        backend.onPage("/book/(\\d+)/chapters\\.html", (path, p) -> {
            JSONArray chapters = Accounts.find(books, "id", path.group(1)).getJSONArray("chapters");
            StringBuilder html = new StringBuilder("<html><body><div class=\"clearfix dirconone\">");
            for (int i = 0; i < chapters.size(); i++) {
                html.append("<a href=\"").append(i + 1).append(".html\">").append(chapters.getJSONObject(i).getString("title"))
                        .append("</a>");
            }
            return html.append("</div></body></html>").toString();
        });
        // a chapter, with links to the ones before and after it
        backend.onPage("/book/(\\d+)/(\\d+)\\.html", (path, p) -> {
            JSONArray chapters = Accounts.find(books, "id", path.group(1)).getJSONArray("chapters");
            int number = Integer.parseInt(path.group(2));
            JSONObject chapter = chapters.getJSONObject(number - 1);
            StringBuilder html = new StringBuilder("<html><body><strong class=\"l jieqi_title\">")
                    .append(chapter.getString("title")).append("</strong>");
            if (number > 1) {
                html.append("<a class=\"pre\" href=\"").append(number - 1).append(".html\">上一章</a>");
            }
            if (number < chapters.size()) {
                html.append("<a class=\"next\" href=\"").append(number + 1).append(".html\">下一章</a>");
            }
            return html.append("<div id=\"content\">").append(chapter.getString("content")).append("</div></body></html>").toString();
        });
    }

    /** A recommendation list: the reader takes an item's whole text as its title, and its cover's src as it stands. */
    private static void recommendations(StringBuilder html, String id, JSONArray list) {
        html.append("<ul id=\"").append(id).append("\">");
        for (Object item : list) {
            JSONObject related = (JSONObject) item;
            html.append("<li><a href=\"#\"><img src=\"http://www.quanshu.net/cover/").append(related.getString("id"))
                    .append(".jpg\"/></a><span></span><a href=\"/book/").append(related.getString("id"))
                    .append("/index.html\">").append(related.getString("title")).append("</a></li>");
        }
        html.append("</ul>");
    }
}
