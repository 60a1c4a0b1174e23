package shopserver;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * Orders after they are placed: lists by state, details, cancel and receive, shipment tracking,
 * refunds, reviews, the PK draw of 幸运拼 orders and blind boxes. Order states: 10 unpaid, 20 paid,
 * 30 shipped, 40 received, 0 cancelled, 50/60 refund/return requested (70/80 done, 90/100 refused).
 */
class OrderApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer s) {
        State st = s.state;

        s.on("order_index", r -> {
            State.Member m = r.member();
            String type = r.str("state_type", "");
            int orderType = r.num("order_type") == 2 ? 2 : 1;
            List<State.Order> found = new ArrayList<>();
            for (State.Order o : st.orders) {
                int state = o.order_state;
                boolean ofState = type.equals("state_new") ? state == 10 : type.equals("state_pay") ? state == 20
                        : type.equals("state_send") ? state == 30 : type.equals("state_noeval") ? state == 40 && o.evaluation_state == 0
                        : type.equals("state_refund") ? state >= 50 : true;
                if (o.member_id == m.member_id && o.order_type == orderType && ofState) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparingLong((State.Order o) -> o.add_time).reversed());
            List<Object> list = new ArrayList<>();
            for (State.Order o : page(found, r.page())) {
                State.Store store = st.store(o.store_id);
                list.add(map("order_id", o.order_id, "order_sn", o.order_sn, "pay_sn", o.pay_sn, "store_name", store.store_name,
                        "store_logo", r.img(store.store_logo), "goods_amount", State.money(o.order_amount), "order_state", o.order_state,
                        "order_pk_num", o.order_pk_num, "is_blind_box", o.is_blind_box, "is_ling", o.is_ling,
                        "extend_order_goods", List.of(map("order_id", o.order_id, "goods_id", o.goods_id, "goods_name", o.goods_name,
                                "goods_image", r.img(o.goods_image), "goods_num", String.valueOf(o.goods_num),
                                "goods_pay_price", State.money(o.goods_price), "evaluation_state", o.evaluation_state))));
            }
            return ok("获取成功", map("order_list", list));
        });

        s.on("order_details", r -> {
            State.Order o = own(st, r);
            if (o == null) {
                return fail("订单不存在");
            }
            return ok("获取成功", map("order_info", map("order_sn", o.order_sn, "order_state", o.order_state,
                    "add_time", String.valueOf(o.add_time), "payment_name", o.payment_name, "shipping_code", o.shipping_code == null ? "" : o.shipping_code,
                    "order_amount", State.money(o.order_amount),
                    "extend_order_common", map("reciver_info", map("name", o.reciver_name, "phone", o.reciver_phone, "address", o.reciver_address)),
                    "extend_order_goods", List.of(map("goods_name", o.goods_name, "goods_image", r.img(o.goods_image),
                            "goods_num", String.valueOf(o.goods_num), "goods_pay_price", State.money(o.goods_price),
                            "store_phone", st.store(o.store_id).store_phone)))));
        });

        s.on("order_change", r -> {
            State.Order o = own(st, r);
            if (o == null) {
                return fail("订单不存在");
            }
            if ("order_receive".equals(r.str("state_type"))) {
                if (o.order_state != 30) {
                    return fail("订单不是待收货状态");
                }
                o.order_state = 40;
                o.finnshed_time = State.now();
                payCommission(st, o);
                return ok("确认收货成功", null);
            }
            if ("order_cancel".equals(r.str("state_type"))) {
                if (o.order_state == 0) {
                    st.orders.remove(o);
                    return ok("订单已删除", null);
                }
                if (o.order_state != 10) {
                    return fail("订单已支付，不能取消");
                }
                o.order_state = 0;
                st.goods(o.goods_id).goods_storage += o.goods_num;
                for (State.Voucher v : st.vouchers) {
                    if (v.voucher_id == o.voucher_id) {
                        v.voucher_state = 1;
                    }
                }
                return ok("订单已取消", null);
            }
            return fail("参数错误");
        });

        s.on("wuliulist", r -> {
            String code = null, company = null;
            long shipped = 0, received = 0;
            State.Order o = st.order(r.num("order_id"));
            if (o != null && o.shipping_code != null) {
                code = o.shipping_code;
                company = o.shipping_company;
                shipped = o.shipping_time;
                received = o.finnshed_time;
            }
            for (State.GiftOrder g : st.gift_orders) {
                if (g.order_id == r.num("order_id")) {
                    code = g.shipping_code;
                    company = g.shipping_company;
                    shipped = g.addtime;
                }
            }
            if (code == null) {
                return map("status", 205, "msg", "暂无物流信息");
            }
            String[] steps = {"商家已发货，快递员已揽收", "快件已发往目的地转运中心", "快件已到达目的地转运中心", "快件正在派送中，请保持电话畅通"};
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < steps.length; i++) {
                long t = shipped + i * 8 * 3600L;
                if (t <= State.now() && (received == 0 || t < received)) {
                    list.add(0, map("time", time(t), "status", steps[i]));
                }
            }
            if (received > 0) {
                list.add(0, map("time", time(received), "status", "已签收，感谢使用" + company));
            }
            return map("status", 0, "msg", "ok", "result", map("number", code, "typename", company, "issign", received > 0 ? "1" : "0", "list", list));
        });

        s.on("add_refund_all", r -> {
            State.Order o = own(st, r);
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.order_state < 20 || o.order_state > 40 || o.refund != null) {
                return fail("该订单不能申请退款");
            }
            if (r.str("buyer_message") == null) {
                return fail("请填写退款原因");
            }
            State.Refund refund = new State.Refund();
            refund.refund_type = r.num("refund_state") == 2 ? 2 : 1;
            refund.seller_state = 1;
            refund.refund_amount = o.order_amount;
            refund.add_time = State.now();
            refund.buyer_message = r.str("buyer_message");
            refund.refund_pic = r.str("refund_pic1");
            o.refund = refund;
            o.order_state = refund.refund_type == 1 ? 50 : 60;
            return ok("退款申请已提交，请等待商家处理", null);
        });

        s.on("add_refund_view", r -> {
            State.Order o = own(st, r);
            if (o == null || o.refund == null) {
                return fail("没有退款记录");
            }
            return ok("获取成功", map("refund", map("order_sn", o.order_sn, "store_name", st.store(o.store_id).store_name,
                    "goods_name", o.goods_name, "refund_amount", State.money(o.refund.refund_amount), "refund_type", o.refund.refund_type,
                    "seller_state", o.refund.seller_state, "add_time", String.valueOf(o.refund.add_time), "buyer_message", o.refund.buyer_message)));
        });

        s.on("evaluation", r -> {
            State.Order o = own(st, r);
            if (o == null || (r.num("goods_id") != 0 && r.num("goods_id") != o.goods_id)) {
                return fail("订单不存在");
            }
            if (o.order_state != 40) {
                return fail("订单未完成，不能评价");
            }
            if (o.evaluation_state != 0) {
                return fail("该商品已评价");
            }
            if (r.num("score") < 1 || r.num("score") > 5) {
                return fail("请选择评分");
            }
            if (r.str("comment") == null) {
                return fail("请填写评价内容");
            }
            State.Evaluation e = new State.Evaluation();
            e.geval_id = st.nextId();
            e.geval_goodsid = o.goods_id;
            e.geval_orderid = o.order_id;
            e.geval_frommemberid = o.member_id;
            e.geval_scores = r.num("score");
            e.geval_content = r.str("comment");
            e.geval_isanonymous = r.num("isanonymous") == 1 ? 1 : 0;
            e.geval_addtime = State.now();
            if (r.str("geval_image1") != null) {
                e.geval_image.add(r.str("geval_image1"));
            }
            st.evaluations.add(e);
            o.evaluation_state = 1;
            return ok("评价成功", null);
        });

        s.on("getpknum", r -> {
            State.Order o = own(st, r);
            if (o == null || o.order_type != 2) {
                return fail("订单不存在");
            }
            if (o.order_state < 20 || o.order_state > 40) {
                return fail("订单支付后才能参与PK");
            }
            if (o.order_pk_num == 0) {
                o.order_pk_num = 1 + RANDOM.nextInt(100);
            }
            return ok("恭喜获得幸运值" + o.order_pk_num, map("code", String.valueOf(o.order_pk_num)));
        });

        s.on("pkranking", r -> {
            State.Order o = own(st, r);
            if (o == null || o.order_type != 2) {
                return fail("订单不存在");
            }
            State.Goods g = st.goods(o.goods_id);
            List<State.Order> group = new ArrayList<>();
            for (State.Order other : st.orders) {
                if (other.order_pk_num > 0 && st.goods(other.goods_id).goods_commonid == g.goods_commonid) {
                    group.add(other);
                }
            }
            group.sort(Comparator.comparingInt((State.Order x) -> x.order_pk_num).reversed());
            // the draw is made once the group is full: the highest lucky values win
            boolean drawn = group.size() >= g.pk_people;
            List<Object> ranking = new ArrayList<>();
            for (int i = 0; i < group.size(); i++) {
                State.Member m = st.member(group.get(i).member_id);
                ranking.add(map("member_nickname", AccountApi.name(m), "member_avatar", r.img(m.member_avatar),
                        "order_pk_num", String.valueOf(group.get(i).order_pk_num), "is_zhongjiang", drawn && i < g.pk_winners ? 1 : 0));
            }
            return ok("获取成功", map("pk_count", String.valueOf(group.size()), "winning_count", String.valueOf(g.pk_winners),
                    "pk_ranking", ranking));
        });

        s.on("blindbox", r -> {
            State.Order o = own(st, r);
            State.Address a = st.address(r.num("address_id"));
            if (o == null || o.is_blind_box != 1) {
                return fail("盲盒订单不存在");
            }
            if (o.is_ling == 1) {
                return fail("盲盒已领取");
            }
            if (o.order_state < 20 || o.order_state > 40) {
                return fail("订单支付后才能领取盲盒");
            }
            if (a == null || a.member_id != o.member_id) {
                return fail("请选择收货地址");
            }
            State.GiftOrder gift = new State.GiftOrder();
            gift.order_id = st.nextId();
            gift.source_order_id = o.order_id;
            gift.member_id = o.member_id;
            gift.prize = st.blindbox_prizes.get(RANDOM.nextInt(st.blindbox_prizes.size()));
            gift.reciver_name = a.true_name;
            gift.address_info = a.area_info + " " + a.address;
            gift.addtime = State.now();
            gift.shipping_company = "顺丰速运";
            gift.shipping_code = "SF" + (1400000000000L + gift.addtime % 100000000 * 100 + gift.order_id % 100);
            st.gift_orders.add(0, gift);
            o.is_ling = 1;
            return ok("领取成功，" + gift.prize + "将寄往" + gift.address_info, null);
        });

        s.on("blindbox_list", r -> {
            State.Member m = r.member();
            List<Object> list = new ArrayList<>();
            for (State.GiftOrder g : st.gift_orders) {
                if (g.member_id == m.member_id) {
                    list.add(map("order_id", g.order_id, "member_name", g.reciver_name, "address_info", g.address_info,
                            "addtime", String.valueOf(g.addtime), "prize", g.prize));
                }
            }
            return ok("获取成功", map("data", page(list, r.page())));
        });
    }

    /** The request's order_id, when it is the member's. */
    private static State.Order own(State st, ShopServer.Req r) {
        State.Member m = r.member();
        State.Order o = st.order(r.num("order_id"));
        return o != null && o.member_id == m.member_id ? o : null;
    }

    /** On receipt, the endorser's pending commission for the order moves into the balance. */
    private static void payCommission(State st, State.Order o) {
        State.Represent rep = st.represent(o.represent_id);
        if (rep == null) {
            return;
        }
        for (State.Buyer b : rep.buyers) {
            if (b.order_id == o.order_id) {
                State.Member initiator = st.member(rep.represent_initiator_id);
                BigDecimal money = b.money;
                initiator.advance_brokerage = initiator.advance_brokerage.subtract(money).max(BigDecimal.ZERO);
                initiator.available_predeposit = initiator.available_predeposit.add(money);
                initiator.member_brokerage = initiator.member_brokerage.add(money);
                initiator.advance_log.add(0, new State.Log("-" + State.money(money), "代言订单" + o.order_sn + "已收货，佣金入账"));
                initiator.pd_log.add(0, new State.Log("+" + State.money(money), "代言佣金，订单号：" + o.order_sn));
            }
        }
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
