package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the customer-service chat server, which can't be had: the page that ChatActivity's
 * WebView loads, Authority.CHAT + "chat/im_client/mobile?source=…&key=…&type=…&token=…". It names the
 * conversation from source, key and type (the goods, the order, or the shop's service desk) and the
 * member from the token (a member_session), lists the messages sent in that conversation and takes a
 * new one from a form that posts back to the same address. Messages are held in memory (State.chats).
 */
class ChatPage {

    static void answer(ShopServer s, ShopServer.Req r, HttpExchange ex) throws IOException {
        Integer id = s.state.sessions.get(r.str("token", ""));
        State.Member m = id == null ? null : s.state.member(id);
        String source = r.str("source", "rests");
        int key = r.num("key");
        String title = "在线客服";
        if (r.num("type") == 1 && source.equals("goods") && s.state.goods(key) != null) {
            title = "商品：" + s.state.goods(key).goods_name;
        } else if (r.num("type") == 1 && source.equals("order") && s.state.order(key) != null) {
            title = "订单：" + s.state.order(key).order_sn;
        }
        String who = m == null ? "游客" : m.member_nickname;
        List<String> messages = s.state.chats.computeIfAbsent(
                (m == null ? 0 : m.member_id) + "/" + source + "/" + key + "/" + r.num("type"), c -> new ArrayList<>());
        if (ex.getRequestMethod().equals("POST") && r.str("message") != null) {
            messages.add(who + "：" + r.str("message"));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3><p>")
                .append(escape(who)).append("</p><ul>");
        for (String message : messages) {
            html.append("<li>").append(escape(message)).append("</li>");
        }
        html.append("</ul><form method=\"post\"><input name=\"message\"><button>发送</button></form></body></html>");
        ShopServer.send(ex, 200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
