package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's whole state, in memory. It is seeded from shopserver/data.json on the
 * class path (the top-level keys of that file are the fields below) and changed by the requests.
 */
public class State {

    public static class Site {
        String site_qq, site_wx, site_tel400, site_phone, service;
        int signin_points, represent_days, hongbao_days, hongbao_invites, hongbao_represents;
        BigDecimal hongbao_min, hongbao_max;
        long seed_time;
    }

    public static class Level {
        int level, integral_min;
        String level_name;
    }

    public static class Area {
        int area_id;
        String area_name;
    }

    public static class Category {
        int gc_id, gc_parent_id;
        String gc_name, gc_image;
    }

    public static class Store {
        int store_id;
        String store_name, store_logo, store_phone, store_qq, store_ww;
        boolean star;
    }

    public static class SpecValue {
        String id, name;
    }

    public static class Sku {
        int goods_id, goods_storage;
        List<String> spec;
        BigDecimal goods_price, goods_promotion_price;
    }

    /** One buyable goods (a sku). The seed lists goods commons with their skus; load() flattens them. */
    public static class Goods {
        int goods_id, goods_commonid, gc_id, store_id, area_id, goods_storage, goods_salenum, groupbuy_hours, pk_people, pk_winners;
        String goods_name, goods_advword;
        BigDecimal goods_price, goods_marketprice, goods_promotion_price, represent_rate;
        boolean recommend, represent_group, blind_box;
        long promotion_end_time;
        List<String> images = new ArrayList<>(), body = new ArrayList<>(), spec = new ArrayList<>();
        Map<String, String> spec_name = new HashMap<>();
        Map<String, List<SpecValue>> spec_value = new HashMap<>();
        List<Sku> skus;
    }

    public static class Advert {
        int position, goods_id;
        String image;
    }

    public static class Article {
        int article_id, ac_id;
        String article_title, article_pic, article_content;
        long article_time;
    }

    /** A prize of the wheel; points and voucher_price are what it gives besides the record. */
    public static class Gift {
        String gift_product, gift_goodsimage;
        int weight, points;
        BigDecimal voucher_price;
    }

    public static class Bank {
        int memberbank_id;
        String memberbank_type, memberbank_truename, memberbank_name, memberbank_branch, memberbank_no;
    }

    /** A line of a member's balance, pending income, points or red-packet log. */
    public static class Log {
        long time;
        String amount, desc;

        Log(String amount, String desc) {
            this.time = now();
            this.amount = amount;
            this.desc = desc;
        }
    }

    public static class GiftLog {
        int id;
        long time;
        String body;
    }

    public static class Member {
        int member_id, member_sex, member_mobilebind, member_auth_state, member_points, inviter_id, gift_num;
        String member_mobile, member_password, member_paypwd, member_nickname, member_avatar, member_wxopenid, inviter_mycode;
        String member_truename, member_idcard, member_idcard_image1, member_idcard_image2, member_idcard_image3;
        BigDecimal available_predeposit = BigDecimal.ZERO, advance_brokerage = BigDecimal.ZERO, member_brokerage = BigDecimal.ZERO,
                hongbao_amount = BigDecimal.ZERO;
        long member_addtime, signin_time, hongbao_time, hongbao_start;
        List<Integer> fav_goods = new ArrayList<>(), fav_stores = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
        List<Log> pd_log = new ArrayList<>(), advance_log = new ArrayList<>(), points_log = new ArrayList<>(), signin_log = new ArrayList<>(),
                hongbao_log = new ArrayList<>();
        List<GiftLog> gift_log = new ArrayList<>();
        Map<String, String> store_application;
    }

    public static class Address {
        int address_id, member_id, is_default;
        String true_name, mob_phone, province_id, city_id, area_id, area_info, address;
    }

    public static class Voucher {
        int voucher_id, member_id, voucher_state;
        String voucher_title;
        BigDecimal voucher_price, voucher_limit;
        long voucher_startdate, voucher_enddate;
    }

    public static class Refund {
        int refund_type, seller_state;
        BigDecimal refund_amount;
        long add_time;
        String buyer_message, refund_pic;
    }

    /** An order of one goods (the app buys one goods at a time). */
    public static class Order {
        int order_id, member_id, store_id, address_id, goods_id, goods_num, order_state, order_type, represent_id, order_pk_num,
                is_blind_box, is_ling, voucher_id, evaluation_state;
        String order_sn, pay_sn, payment_name, shipping_code, shipping_company, goods_name, goods_image;
        String reciver_name, reciver_phone, reciver_address;
        long add_time, payment_time, shipping_time, finnshed_time;
        BigDecimal goods_price, goods_amount, order_amount;
        Refund refund;
    }

    /** An endorsement (代言) task: the initiator sells represent_limit pieces of a goods through a link. */
    public static class Represent {
        int represent_id, represent_pid, represent_initiator_id, represent_goods_id, represent_limit, represent_success_limit, represent_state;
        long createtime, completetime, failuretime;
        List<Buyer> buyers = new ArrayList<>();
    }

    public static class Buyer {
        int id, order_id, buyer_id, goods_id, goods_quantity;
        BigDecimal goods_amount, money;
        long createtime;
    }

    public static class Evaluation {
        int geval_id, geval_goodsid, geval_orderid, geval_frommemberid, geval_scores, geval_isanonymous;
        String geval_content;
        long geval_addtime;
        List<String> geval_image = new ArrayList<>();
    }

    /** A blind-box prize on its way to the member (礼品订单). */
    public static class GiftOrder {
        int order_id, source_order_id, member_id;
        String prize, reciver_name, address_info, shipping_code, shipping_company;
        long addtime;
    }

    /** What buy_step checked, kept under the freight_hash it hands out. */
    public static class BuyStep {
        int member_id, goods_id, goods_num, represent_id;
    }

    // seeded from data.json
    Site site;
    List<Level> levels;
    List<Area> provinces;
    List<Category> categories;
    List<Store> stores;
    List<Goods> goods;
    List<Advert> adverts;
    List<Article> articles;
    List<Gift> gifts;
    List<String> blindbox_prizes;
    List<Member> members;
    List<Address> addresses;
    List<Voucher> vouchers;
    List<Order> orders;
    List<Represent> represents;
    List<Evaluation> evaluations;

    // made at run time
    List<GiftOrder> gift_orders = new ArrayList<>();
    Map<String, Integer> sessions = new HashMap<>();
    Map<String, String> sms_codes = new HashMap<>();
    Map<String, BuyStep> buy_steps = new HashMap<>();
    Map<String, String> upload_tokens = new HashMap<>();
    Map<String, byte[]> uploads = new HashMap<>();
    Map<String, List<String>> chats = new HashMap<>();
    private int lastId;

    public static State load() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/shopserver/data.json"), StandardCharsets.UTF_8);
        State s = new Gson().fromJson(in, State.class);
        s.prepare();
        return s;
    }

    /** Flattens the goods commons into skus, moves the seed times up to now and fills in what the seed leaves out. */
    private void prepare() {
        long shift = now() - site.seed_time;
        List<Goods> skus = new ArrayList<>();
        for (Goods common : goods) {
            for (Sku sku : common.skus) {
                Goods g = new Gson().fromJson(new Gson().toJson(common), Goods.class);
                g.skus = null;
                g.goods_id = sku.goods_id;
                g.spec = sku.spec;
                g.goods_storage = sku.goods_storage;
                if (sku.goods_price != null) {
                    g.goods_price = sku.goods_price;
                }
                if (sku.goods_promotion_price != null) {
                    g.goods_promotion_price = sku.goods_promotion_price;
                }
                g.promotion_end_time = g.groupbuy_hours > 0 ? now() + g.groupbuy_hours * 3600L : 0;
                skus.add(g);
            }
        }
        goods = skus;
        for (Member m : members) {
            m.member_addtime += shift;
        }
        for (Article a : articles) {
            a.article_time += shift;
        }
        for (Voucher v : vouchers) {
            v.voucher_startdate += shift;
            v.voucher_enddate += shift;
        }
        for (Evaluation e : evaluations) {
            e.geval_id = nextId();
            e.geval_addtime += shift;
        }
        for (Represent r : represents) {
            r.createtime += shift;
        }
        for (Order o : orders) {
            Goods g = goods(o.goods_id);
            Address a = address(o.address_id);
            o.add_time += shift;
            o.payment_time += o.payment_time > 0 ? shift : 0;
            o.shipping_time += o.shipping_time > 0 ? shift : 0;
            o.finnshed_time += o.finnshed_time > 0 ? shift : 0;
            o.order_sn = String.valueOf(o.add_time * 1000 + o.order_id);
            o.pay_sn = "8" + o.order_sn;
            o.store_id = g.store_id;
            o.goods_name = g.goods_name;
            o.goods_image = g.images.get(0);
            o.goods_price = g.goods_promotion_price;
            o.goods_amount = g.goods_promotion_price.multiply(new BigDecimal(o.goods_num));
            o.order_amount = o.goods_amount;
            o.order_type = g.represent_group ? 2 : 1;
            o.is_blind_box = g.blind_box ? 1 : 0;
            o.payment_name = o.payment_time > 0 ? "余额支付" : "";
            o.reciver_name = a.true_name;
            o.reciver_phone = a.mob_phone;
            o.reciver_address = a.area_info + " " + a.address;
            if (o.represent_id > 0 && o.payment_time > 0) {
                Represent r = represent(o.represent_id);
                addBuyer(r, o);
                if (o.order_state < 40) {
                    Member initiator = member(r.represent_initiator_id);
                    initiator.advance_brokerage = initiator.advance_brokerage.add(r.buyers.get(0).money);
                    initiator.advance_log.add(0, new Log("+" + money(r.buyers.get(0).money), "代言订单" + o.order_sn + "的佣金，确认收货后入账"));
                }
            }
        }
    }

    int nextId() {
        if (lastId == 0) {
            lastId = 100;
        }
        return ++lastId;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    Member member(int id) {
        for (Member m : members) {
            if (m.member_id == id) {
                return m;
            }
        }
        return null;
    }

    Member memberByMobile(String mobile) {
        for (Member m : members) {
            if (mobile != null && mobile.equals(m.member_mobile)) {
                return m;
            }
        }
        return null;
    }

    Goods goods(int id) {
        for (Goods g : goods) {
            if (g.goods_id == id) {
                return g;
            }
        }
        return null;
    }

    /** The goods commons, each as its first sku: what the lists show. */
    List<Goods> commons() {
        List<Goods> list = new ArrayList<>();
        int last = -1;
        for (Goods g : goods) {
            if (g.goods_commonid != last) {
                list.add(g);
                last = g.goods_commonid;
            }
        }
        return list;
    }

    Store store(int id) {
        for (Store s : stores) {
            if (s.store_id == id) {
                return s;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category c : categories) {
            if (c.gc_id == id) {
                return c;
            }
        }
        return null;
    }

    Address address(int id) {
        for (Address a : addresses) {
            if (a.address_id == id) {
                return a;
            }
        }
        return null;
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.order_id == id) {
                return o;
            }
        }
        return null;
    }

    Represent represent(int id) {
        for (Represent r : represents) {
            if (r.represent_id == id) {
                refresh(r);
                return r;
            }
        }
        return null;
    }

    Level level(int points) {
        Level level = levels.get(0);
        for (Level l : levels) {
            if (points >= l.integral_min) {
                level = l;
            }
        }
        return level;
    }

    /** Points still needed for the next level; 0 at the top level. */
    int pointsDiff(int points) {
        for (Level l : levels) {
            if (l.integral_min > points) {
                return l.integral_min - points;
            }
        }
        return 0;
    }

    /** 1 in progress, 2 done once every piece is sold, 3 failed when the time runs out first. */
    void refresh(Represent r) {
        long deadline = r.createtime + site.represent_days * 86400L;
        if (r.represent_success_limit >= r.represent_limit) {
            r.represent_state = 2;
        } else if (now() > deadline) {
            r.represent_state = 3;
            r.failuretime = deadline;
        } else {
            r.represent_state = 1;
        }
    }

    /** Commission the initiator earns for one paid order through the endorsement link. */
    BigDecimal commission(Order o) {
        BigDecimal rate = goods(o.goods_id).represent_rate;
        return o.goods_amount.multiply(rate == null ? BigDecimal.ZERO : rate).setScale(2, RoundingMode.HALF_UP);
    }

    void addBuyer(Represent r, Order o) {
        Buyer b = new Buyer();
        b.id = nextId();
        b.order_id = o.order_id;
        b.buyer_id = o.member_id;
        b.goods_id = o.goods_id;
        b.goods_quantity = o.goods_num;
        b.goods_amount = o.order_amount;
        b.money = commission(o);
        b.createtime = o.payment_time;
        r.buyers.add(0, b);
        r.represent_success_limit += o.goods_num;
        if (r.represent_success_limit >= r.represent_limit && r.completetime == 0) {
            r.completetime = o.payment_time;
        }
        refresh(r);
    }
}
