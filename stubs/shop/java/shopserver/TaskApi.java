package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * Endorsement (代言) tasks: a member offers to sell a number of pieces of a goods through a link
 * (mounteverest://goods/<goods_id>/<represent_id>, which opens CpXqSchemeActivity); buyers who
 * pay through it count towards the task and earn the endorser a commission. A task is done when
 * every piece is sold and fails when site.represent_days pass first.
 */
class TaskApi {

    static void register(ShopServer s) {
        State st = s.state;

        s.on("createtask", r -> {
            State.Member m = r.member();
            State.Goods g = st.goods(r.num("goods_id"));
            int quantity = r.num("quantity");
            if (g == null) {
                return fail("商品不存在");
            }
            if (quantity < 1) {
                return fail("请选择代言数量");
            }
            if (quantity > g.goods_storage) {
                return fail("库存不足");
            }
            State.Represent parent = st.represent(r.num("represent_id"));
            if (r.num("represent_id") > 0) {
                if (parent == null || st.goods(parent.represent_goods_id).goods_commonid != g.goods_commonid) {
                    return fail("代言不存在");
                }
                if (parent.represent_state != 1) {
                    return fail("该代言已结束");
                }
                if (parent.represent_initiator_id == m.member_id) {
                    return fail("不能参与自己发起的代言");
                }
            }
            for (State.Represent rep : st.represents) {
                st.refresh(rep);
                if (rep.represent_initiator_id == m.member_id && rep.represent_state == 1
                        && st.goods(rep.represent_goods_id).goods_commonid == g.goods_commonid) {
                    return fail("您正在代言该商品");
                }
            }
            State.Represent rep = new State.Represent();
            rep.represent_id = st.nextId();
            rep.represent_pid = parent == null ? 0 : parent.represent_id;
            rep.represent_initiator_id = m.member_id;
            rep.represent_goods_id = g.goods_id;
            rep.represent_limit = quantity;
            rep.createtime = State.now();
            rep.represent_state = 1;
            st.represents.add(rep);
            return ok("代言成功，快去邀请好友购买吧", map("represent_id", String.valueOf(rep.represent_id),
                    "represent_limit", quantity, "represent_link", link(rep)));
        });

        s.on("represent", r -> {
            State.Member m = r.member();
            boolean group = "1".equals(r.str("represent_group"));
            List<Object> list = new ArrayList<>();
            for (int i = st.represents.size() - 1; i >= 0; i--) {
                State.Represent rep = st.represents.get(i);
                st.refresh(rep);
                if (rep.represent_initiator_id == m.member_id && rep.represent_state == r.num("represent_state")
                        && st.goods(rep.represent_goods_id).represent_group == group) {
                    list.add(row(r, st, rep));
                }
            }
            return ok("获取成功", page(list, r.page()));
        });

        s.on("totaltask", r -> {
            r.member();
            State.Represent rep = st.represent(r.num("represent_id"));
            return rep == null ? fail("总任务不存在") : ok("获取成功", row(r, st, rep));
        });

        s.on("buy_details", r -> {
            r.member();
            State.Represent rep = st.represent(r.num("represent_id"));
            if (rep == null) {
                return fail("代言不存在");
            }
            State.Member initiator = st.member(rep.represent_initiator_id);
            List<Object> list = new ArrayList<>();
            for (State.Buyer b : page(rep.buyers, r.page())) {
                State.Member buyer = st.member(b.buyer_id);
                State.Order o = st.order(b.order_id);
                list.add(map("id", b.id, "represent_id", rep.represent_id, "order_id", b.order_id,
                        "represent_initiator_id", initiator.member_id, "represent_initiator_name", AccountApi.name(initiator),
                        "buyer_id", b.buyer_id, "buyer_name", AccountApi.name(buyer), "money", State.money(b.money),
                        "points_level_name", st.level(buyer.member_points).level_name, "createtime", b.createtime, "goods_id", b.goods_id,
                        "goods_quantity", b.goods_quantity, "goods_amount", State.money(b.goods_amount), "member_avatar", r.img(buyer.member_avatar),
                        "represent_account_state", o != null && o.order_state == 40 ? 1 : 0, "represent_profit", State.money(b.money)));
            }
            return ok("获取成功", list);
        });

        s.on("representshare", r -> {
            r.member();
            State.Represent rep = st.represent(r.num("represent_id"));
            if (rep == null) {
                return fail("代言不存在");
            }
            State.Goods g = st.goods(rep.represent_goods_id);
            BigDecimal each = g.goods_promotion_price.multiply(g.represent_rate);
            int left = Math.max(0, rep.represent_limit - rep.represent_success_limit);
            String range = left == 0 ? "¥0.00" : "¥" + State.money(each) + "~¥" + State.money(each.multiply(new BigDecimal(left)));
            return ok("获取成功", map("qujian", range));
        });
    }

    static String link(State.Represent rep) {
        return "mounteverest://goods/" + rep.represent_goods_id + "/" + rep.represent_id;
    }

    /** A task as the task lists (DyddRes) and the parent-task popup (ZongRwRes) read it. */
    private static Map<String, Object> row(ShopServer.Req r, State st, State.Represent rep) {
        State.Goods g = st.goods(rep.represent_goods_id);
        State.Member initiator = st.member(rep.represent_initiator_id);
        State.Store store = st.store(g.store_id);
        return map("represent_id", rep.represent_id, "represent_pid", rep.represent_pid, "represent_initiator_id", initiator.member_id,
                "represent_initiator_name", AccountApi.name(initiator), "points_level_name", st.level(initiator.member_points).level_name,
                "store_id", store.store_id, "store_name", store.store_name, "represent_goods_id", g.goods_id,
                "represent_goods_name", g.goods_name, "represent_goods_image", r.img(g.images.get(0)),
                "represent_goods_price", State.money(g.goods_promotion_price), "represent_goods_costprice", State.money(g.goods_promotion_price),
                "represent_goods_marketprice", State.money(g.goods_marketprice), "represent_goods_commonid", g.goods_commonid,
                "represent_limit", rep.represent_limit, "represent_time", rep.createtime + st.site.represent_days * 86400L,
                "represent_success_limit", rep.represent_success_limit, "represent_order_id", "", "represent_remark", "",
                "represent_link", link(rep), "represent_state", rep.represent_state, "createtime", rep.createtime,
                "completetime", rep.completetime, "failuretime", rep.failuretime,
                "diff_limit", Math.max(0, rep.represent_limit - rep.represent_success_limit));
    }
}
