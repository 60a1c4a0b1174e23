package shopserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

/** Buying: addresses, buy now, vouchers, placing the order and paying it (from the balance, for real). */
class BuyingApi {

    static void register(ShopServer s) {
        State st = s.state;

        s.on("address_index", r -> {
            State.Member m = r.member();
            List<Object> list = new ArrayList<>();
            for (State.Address a : st.addresses) {
                if (a.member_id == m.member_id) {
                    list.add(a.is_default == 1 ? 0 : list.size(), map("address_id", a.address_id, "address_realname", a.true_name,
                            "address_mob_phone", a.mob_phone, "province_id", a.province_id, "city_id", a.city_id, "area_id", a.area_id,
                            "area_info", a.area_info, "address_detail", a.address, "address_is_default", String.valueOf(a.is_default)));
                }
            }
            return ok("获取成功", map("address_list", list));
        });

        s.on("add_address_two", r -> {
            State.Member m = r.member();
            State.Address a = new State.Address();
            a.member_id = m.member_id;
            String wrong = fillAddress(r, a);
            if (wrong != null) {
                return fail(wrong);
            }
            a.address_id = st.nextId();
            st.addresses.add(a);
            setDefault(st, a, r.num("is_default") == 1 || countAddresses(st, m) == 1);
            return ok("添加成功", null);
        });

        s.on("edit_address", r -> {
            State.Member m = r.member();
            State.Address a = st.address(r.num("address_id"));
            if (a == null || a.member_id != m.member_id) {
                return fail("地址不存在");
            }
            String wrong = fillAddress(r, a);
            if (wrong != null) {
                return fail(wrong);
            }
            setDefault(st, a, r.num("is_default") == 1);
            return ok("修改成功", null);
        });

        s.on("del_address", r -> {
            State.Member m = r.member();
            State.Address a = st.address(r.num("address_id"));
            if (a == null || a.member_id != m.member_id) {
                return fail("地址不存在");
            }
            st.addresses.remove(a);
            if (a.is_default == 1) {
                for (State.Address other : st.addresses) {
                    if (other.member_id == m.member_id) {
                        setDefault(st, other, true);
                        break;
                    }
                }
            }
            return ok("删除成功", null);
        });

        s.on("buy_step", r -> {
            State.Member m = r.member();
            String[] cart = r.str("cart_id", "").split("\\|");
            State.Goods g = st.goods(parse(cart[0]));
            int num = cart.length > 1 ? parse(cart[1]) : 1;
            if (g == null) {
                return fail("商品不存在");
            }
            if (num < 1 || g.goods_storage < num) {
                return fail("库存不足");
            }
            String wrong = checkRepresent(st, r.num("represent_id"), g);
            if (wrong != null) {
                return fail(wrong);
            }
            State.BuyStep step = new State.BuyStep();
            step.member_id = m.member_id;
            step.goods_id = g.goods_id;
            step.goods_num = num;
            step.represent_id = r.num("represent_id");
            String freightHash = hash("freight", UUID.randomUUID().toString());
            st.buy_steps.put(freightHash, step);
            State.Store store = st.store(g.store_id);
            return ok("请确认订单信息", map("freight_hash", freightHash, "vat_hash", hash("vat", freightHash),
                    "store_cart_list", List.of(map("cart_id", g.goods_id, "store_id", store.store_id, "store_name", store.store_name,
                            "store_logo", r.img(store.store_logo), "goods_name", g.goods_name, "goods_image_url", r.img(g.images.get(0)),
                            "goods_promotion_price", State.money(g.goods_promotion_price), "goods_num", num,
                            "represent_id", step.represent_id))));
        });

        s.on("change_addr", r -> {
            State.Member m = r.member();
            State.BuyStep step = st.buy_steps.get(r.str("freight_hash", ""));
            if (step == null || step.member_id != m.member_id) {
                return fail("请重新下单");
            }
            // every area ships free (全场包邮); the hashes tie this answer to the order being placed
            String offpay = hash("offpay", r.str("freight_hash") + "|" + r.str("city_id") + "|" + r.str("area_id"));
            return ok("获取成功", map("freight", "0.00", "offpay_hash", offpay, "offpay_hash_batch", hash("batch", offpay)));
        });

        s.on("member_voucher", r -> {
            State.Member m = r.member();
            int wanted = r.num("select_detail_state") == 2 ? 2 : 1;
            List<Object> list = new ArrayList<>();
            for (State.Voucher v : st.vouchers) {
                boolean usable = v.voucher_state == 1 && v.voucher_enddate > State.now();
                if (v.member_id == m.member_id && (wanted == 1 ? usable : v.voucher_state == 2)) {
                    list.add(map("voucher_id", v.voucher_id, "voucher_title", v.voucher_title, "voucher_price", State.money(v.voucher_price),
                            "voucher_limit", State.money(v.voucher_limit), "voucher_startdate", String.valueOf(v.voucher_startdate),
                            "voucher_enddate", String.valueOf(v.voucher_enddate)));
                }
            }
            return ok("获取成功", map("voucher_list", ShopServer.page(list, r.page())));
        });

        s.on("commit_order_pay", r -> {
            State.Member m = r.member();
            String cartId = r.str("cart_id[0]", r.str("cart_id", ""));
            String[] cart = cartId.split("\\|");
            State.Goods g = st.goods(parse(cart[0]));
            int num = cart.length > 1 ? parse(cart[1]) : 1;
            State.Address a = st.address(r.num("address_id"));
            if (g == null) {
                return fail("商品不存在");
            }
            if (num < 1 || g.goods_storage < num) {
                return fail("库存不足");
            }
            if (a == null || a.member_id != m.member_id) {
                return fail("请设置收货地址");
            }
            String wrong = checkRepresent(st, r.num("represent_id"), g);
            if (wrong != null) {
                return fail(wrong);
            }
            BigDecimal amount = g.goods_promotion_price.multiply(new BigDecimal(num));
            State.Voucher voucher = null;
            if (r.num("voucher") > 0) {
                for (State.Voucher v : st.vouchers) {
                    if (v.voucher_id == r.num("voucher") && v.member_id == m.member_id && v.voucher_state == 1 && v.voucher_enddate > State.now()) {
                        voucher = v;
                    }
                }
                if (voucher == null) {
                    return fail("优惠券不可用");
                }
                if (amount.compareTo(voucher.voucher_limit) < 0) {
                    return fail("订单未满" + State.money(voucher.voucher_limit) + "元，不能使用该优惠券");
                }
            }
            State.Order o = new State.Order();
            o.order_id = st.nextId();
            o.member_id = m.member_id;
            o.store_id = g.store_id;
            o.address_id = a.address_id;
            o.goods_id = g.goods_id;
            o.goods_num = num;
            o.goods_name = g.goods_name;
            o.goods_image = g.images.get(0);
            o.goods_price = g.goods_promotion_price;
            o.goods_amount = amount;
            o.order_amount = voucher == null ? amount : amount.subtract(voucher.voucher_price).max(BigDecimal.ZERO);
            o.order_state = 10;
            o.order_type = g.represent_group ? 2 : 1;
            o.is_blind_box = g.blind_box ? 1 : 0;
            o.represent_id = r.num("represent_id");
            o.add_time = State.now();
            o.order_sn = String.valueOf(o.add_time * 1000 + o.order_id % 1000);
            o.pay_sn = "8" + o.order_sn;
            o.reciver_name = a.true_name;
            o.reciver_phone = a.mob_phone;
            o.reciver_address = a.area_info + " " + a.address;
            if (voucher != null) {
                voucher.voucher_state = 2;
                o.voucher_id = voucher.voucher_id;
            }
            g.goods_storage -= num;
            st.orders.add(o);
            return ok("下单成功", map("pay_sn", o.pay_sn, "order_id", o.order_id));
        });

        s.on("commit_opt_pay", r -> {
            State.Order o = unpaid(st, r.member(), r.str("pay_sn", ""));
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            String content = "out_trade_no=" + o.pay_sn + "&total_amount=" + State.money(o.order_amount) + "&subject=" + o.goods_name;
            return ok("请选择支付方式", map("content", content, "pay_amount_online", o.order_amount.doubleValue(),
                    "pay_info", map("pay_sn", o.pay_sn, "order_id", o.order_id)));
        });

        s.on("generate_paypwd", r -> {
            State.Member m = r.member();
            String content = r.str("content", "");
            String paySn = content.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            if (unpaid(st, m, paySn) == null) {
                return fail("订单不存在或已支付");
            }
            String sign = hash("sign", content);
            // In this stub the order string carries a fixed app id and an MD5 sign made by hash
            // from the content alone, not a payment request signed with a merchant key, so a real
            // payment app cannot complete it and the order stays at state 10.
            String orderString = "app_id=shop_standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(content, StandardCharsets.UTF_8) + "&sign_type=MD5&sign=" + sign;
            Map<String, Object> data = map("description_str", orderString);
            if ("wxpay_app".equals(r.str("mode"))) {
                data.put("mch_id", "shop_standin");
                data.put("prepay_id", "wx" + hash("prepay", content));
                data.put("nonce_str", hash("nonce", UUID.randomUUID().toString()));
                data.put("timestamp", String.valueOf(State.now()));
                data.put("sign", sign.toUpperCase());
            }
            return ok("获取成功", data);
        });

        s.on("pay_money", r -> {
            State.Member m = r.member();
            // Only balance payment (pd_pay) is taken here, and it is the only path in this stub
            // that moves an order from state 10 to 20; any online payment_code fails.
            if (!"pd_pay".equals(r.str("payment_code"))) {
                return fail("不支持的支付方式");
            }
            State.Order o = unpaid(st, m, r.str("pay_sn", ""));
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            if (m.member_paypwd == null) {
                return fail("请先设置支付密码");
            }
            if (!m.member_paypwd.equals(r.str("pay_password"))) {
                return fail("支付密码错误");
            }
            if (m.available_predeposit.compareTo(o.order_amount) < 0) {
                return fail("余额不足");
            }
            m.available_predeposit = m.available_predeposit.subtract(o.order_amount);
            m.pd_log.add(0, new State.Log("-" + State.money(o.order_amount), "下单支付，订单号：" + o.order_sn));
            o.order_state = 20;
            o.payment_time = State.now();
            o.payment_name = "余额支付";
            m.gift_num++;
            int common = st.goods(o.goods_id).goods_commonid;
            for (State.Goods sku : st.goods) {
                if (sku.goods_commonid == common) {
                    sku.goods_salenum += o.goods_num;
                }
            }
            State.Represent rep = st.represent(o.represent_id);
            if (rep != null) {
                st.addBuyer(rep, o);
                State.Member initiator = st.member(rep.represent_initiator_id);
                BigDecimal money = rep.buyers.get(0).money;
                initiator.advance_brokerage = initiator.advance_brokerage.add(money);
                initiator.advance_log.add(0, new State.Log("+" + State.money(money), "代言订单" + o.order_sn + "的佣金，确认收货后入账"));
            }
            return ok("支付成功", null);
        });
    }

    /** The member's unpaid order of "pay_sn|order_id" (order_id 0: the order with that pay_sn). */
    private static State.Order unpaid(State st, State.Member m, String paySn) {
        String[] parts = paySn.split("\\|");
        int orderId = parts.length > 1 ? parse(parts[1]) : 0;
        for (State.Order o : st.orders) {
            if (o.member_id == m.member_id && o.order_state == 10 && o.pay_sn.equals(parts[0]) && (orderId == 0 || o.order_id == orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Why the endorsement can't be bought through, or null (also for no endorsement). */
    private static String checkRepresent(State st, int representId, State.Goods g) {
        if (representId == 0) {
            return null;
        }
        State.Represent rep = st.represent(representId);
        if (rep == null || st.goods(rep.represent_goods_id).goods_commonid != g.goods_commonid) {
            return "代言不存在";
        }
        return rep.represent_state == 1 ? null : "该代言已结束";
    }

    private static String fillAddress(ShopServer.Req r, State.Address a) {
        if (r.str("true_name") == null) {
            return "请填写收货人姓名";
        }
        if (!r.str("mob_phone", "").matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        if (r.str("area_info") == null || (a.city_id == null && r.str("city_id") == null)) {
            return "请选择所在地区";
        }
        if (r.str("address") == null) {
            return "请填写详细地址";
        }
        a.true_name = r.str("true_name");
        a.mob_phone = r.str("mob_phone");
        a.area_info = r.str("area_info");
        a.address = r.str("address");
        // the edit screen sends no region ids unless the region is picked again
        a.province_id = r.str("province_id", a.province_id);
        a.city_id = r.str("city_id", a.city_id);
        a.area_id = r.str("area_id", a.area_id);
        return null;
    }

    private static void setDefault(State st, State.Address a, boolean isDefault) {
        if (isDefault) {
            for (State.Address other : st.addresses) {
                if (other.member_id == a.member_id) {
                    other.is_default = 0;
                }
            }
        }
        a.is_default = isDefault ? 1 : 0;
    }

    private static int countAddresses(State st, State.Member m) {
        int n = 0;
        for (State.Address a : st.addresses) {
            n += a.member_id == m.member_id ? 1 : 0;
        }
        return n;
    }

    static int parse(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A hex digest standing for the tokens and signatures the real server makes. */
    static String hash(String kind, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((kind + ":" + text).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
