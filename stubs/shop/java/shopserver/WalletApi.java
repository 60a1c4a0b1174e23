package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/** Wallet and rewards: balance logs, withdrawals, bank cards, daily sign-in and points, the prize wheel, the daily red packet. */
class WalletApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer s) {
        State st = s.state;

        s.on("pd_log_list", r -> ok("获取成功", map("predeposit_list", logRows(r, r.member().pd_log))));

        s.on("pd_advance_list", r -> ok("获取成功", map("predeposit_list", logRows(r, r.member().advance_log))));

        s.on("alipay_cash_add", r -> {
            State.Member m = r.member();
            if (r.str("pdc_bank_no") == null || r.str("pdc_bank_user") == null) {
                return fail("请填写支付宝账号和真实姓名");
            }
            return withdraw(m, r.amount("pdc_amount"), "提现到支付宝账号" + r.str("pdc_bank_no"));
        });

        s.on("member_reflect", r -> {
            State.Member m = r.member();
            State.Bank card = card(m, r.num("memberbank_id"));
            if (card == null) {
                return fail("请选择银行卡");
            }
            if (m.member_paypwd == null) {
                return fail("请先设置支付密码");
            }
            if (!m.member_paypwd.equals(r.str("pay_password"))) {
                return fail("支付密码错误");
            }
            String no = card.memberbank_no;
            return withdraw(m, r.amount("pdc_amount"), "提现到" + card.memberbank_name + "(尾号" + no.substring(no.length() - 4) + ")");
        });

        s.on("member_bank", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Bank b : r.member().banks) {
                list.add(map("memberbank_id", String.valueOf(b.memberbank_id), "memberbank_name", b.memberbank_name,
                        "memberbank_truename", b.memberbank_truename, "memberbank_no", b.memberbank_no, "memberbank_branch", b.memberbank_branch));
            }
            return ok("获取成功", map("memberbank_list", list));
        });

        s.on("member_addbank", r -> {
            State.Member m = r.member();
            if (m.member_auth_state != 3) {
                return fail(-1, "请先完成实名认证");
            }
            if (r.str("memberbank_truename") == null || r.str("memberbank_name") == null) {
                return fail("请填写持卡人姓名并选择银行");
            }
            if (!r.str("memberbank_truename").equals(m.member_truename)) {
                return fail("持卡人姓名与实名认证信息不一致");
            }
            if (!r.str("memberbank_no", "").matches("\\d{12,19}")) {
                return fail("请输入正确的银行卡号");
            }
            State.Bank b = new State.Bank();
            b.memberbank_id = st.nextId();
            b.memberbank_type = r.str("memberbank_type", "bank");
            b.memberbank_truename = r.str("memberbank_truename");
            b.memberbank_name = r.str("memberbank_name");
            b.memberbank_branch = r.str("memberbank_branch", "");
            b.memberbank_no = r.str("memberbank_no");
            m.banks.add(b);
            return ok("银行卡绑定成功", null);
        });

        s.on("member_dropbank", r -> {
            State.Member m = r.member();
            State.Bank card = card(m, r.num("memberbank_id"));
            if (card == null) {
                return fail("银行卡不存在");
            }
            m.banks.remove(card);
            return ok("删除成功", null);
        });

        s.on("signin", r -> {
            State.Member m = r.member();
            if (m.signin_time > 0 && day(m.signin_time).equals(day(State.now()))) {
                return fail("今天已经签到过了");
            }
            int points = st.site.signin_points;
            m.signin_time = State.now();
            m.member_points += points;
            m.points_log.add(0, new State.Log(String.valueOf(points), "签到"));
            m.signin_log.add(0, new State.Log(String.valueOf(points), "签到"));
            return ok("签到成功，获得" + points + "成长值", null);
        });

        s.on("my_points", r -> {
            State.Member m = r.member();
            LocalDate monday = day(State.now()).with(DayOfWeek.MONDAY);
            List<Object> week = new ArrayList<>();
            for (State.Log l : m.signin_log) {
                if (!day(l.time).isBefore(monday)) {
                    week.add(map("pl_points", l.amount, "pl_addtime", String.valueOf(l.time)));
                }
            }
            return ok("获取成功", map("member_points", String.valueOf(m.member_points), "list_log", week));
        });

        s.on("member_points_log", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Log l : page(r.member().points_log, r.page())) {
                list.add(map("pl_points", l.amount, "pl_addtime", String.valueOf(l.time), "type_name", l.desc));
            }
            return ok("获取成功", map("list_log", list));
        });

        s.on("giftlist", r -> {
            State.Member m = r.member();
            List<Object> list = new ArrayList<>();
            for (State.Gift g : st.gifts) {
                list.add(map("gift_product", g.gift_product, "gift_goodsimage", r.img(g.gift_goodsimage)));
            }
            return ok("获取成功", map("gift_num", String.valueOf(m.gift_num), "gift_list", list));
        });

        s.on("get_gift", r -> {
            State.Member m = r.member();
            if (m.gift_num < 1) {
                return fail("抽奖次数已用完，下单可获得抽奖机会");
            }
            int total = 0;
            for (State.Gift g : st.gifts) {
                total += g.weight;
            }
            int roll = RANDOM.nextInt(total);
            State.Gift won = st.gifts.get(0);
            for (State.Gift g : st.gifts) {
                roll -= g.weight;
                if (roll < 0) {
                    won = g;
                    break;
                }
            }
            m.gift_num--;
            if (won.points > 0) {
                m.member_points += won.points;
                m.points_log.add(0, new State.Log(String.valueOf(won.points), "抽奖奖励"));
            }
            if (won.voucher_price != null) {
                State.Voucher v = new State.Voucher();
                v.voucher_id = st.nextId();
                v.member_id = m.member_id;
                v.voucher_title = "抽奖优惠券";
                v.voucher_price = won.voucher_price;
                v.voucher_limit = won.voucher_price.multiply(BigDecimal.TEN);
                v.voucher_startdate = State.now();
                v.voucher_enddate = State.now() + 30 * 86400L;
                v.voucher_state = 1;
                st.vouchers.add(v);
            }
            State.GiftLog log = new State.GiftLog();
            log.id = st.nextId();
            log.time = State.now();
            log.body = won.gift_product;
            m.gift_log.add(0, log);
            return ok(won.gift_product.equals("谢谢参与") ? "很遗憾，谢谢参与" : "恭喜抽中" + won.gift_product,
                    map("gift_num", String.valueOf(m.gift_num), "name", won.gift_product));
        });

        s.on("giftlog", r -> {
            State.Member m = r.member();
            List<Object> list = new ArrayList<>();
            for (State.GiftLog l : page(m.gift_log, r.page())) {
                list.add(map("id", l.id, "gift_member_id", m.member_id, "gift_member_name", AccountApi.name(m), "gift_status", 0,
                        "gift_address_id", 0, "gif_add_time", l.time, "gift_updatetime", l.time, "gift_body", l.body));
            }
            return ok("获取成功", map("gift_log", list));
        });

        s.on("bonus_num", r -> {
            State.Member m = r.member();
            expireHongbao(st, m);
            if (m.hongbao_time > 0 && day(m.hongbao_time).equals(day(State.now()))) {
                return map("code", "400", "msg", "今天已经领过红包了，明天再来吧");
            }
            BigDecimal min = st.site.hongbao_min, max = st.site.hongbao_max;
            BigDecimal amount = min.add(max.subtract(min).multiply(BigDecimal.valueOf(RANDOM.nextDouble()))).setScale(2, RoundingMode.DOWN);
            if (m.hongbao_start == 0) {
                m.hongbao_start = State.now();
            }
            m.hongbao_time = State.now();
            m.hongbao_amount = m.hongbao_amount.add(amount);
            m.hongbao_log.add(0, new State.Log(State.money(amount), "领取每日红包" + State.money(amount) + "元"));
            return map("code", "200", "msg", "领取成功", "num", State.money(amount));
        });

        s.on("hongbaojindu", r -> {
            State.Member m = r.member();
            expireHongbao(st, m);
            long start = m.hongbao_start == 0 ? State.now() : m.hongbao_start;
            return map("end_time", start + st.site.hongbao_days * 86400L, "member_count", invites(st, m), "order_count", represents(st, m));
        });

        s.on("get_hongbaonum", r -> {
            State.Member m = r.member();
            expireHongbao(st, m);
            return map("num", State.money(m.hongbao_amount), "inviter_mycode", m.inviter_mycode);
        });

        s.on("hongbao_tx", r -> {
            State.Member m = r.member();
            expireHongbao(st, m);
            if (m.hongbao_amount.signum() == 0) {
                return map("code", "400", "msg", "暂无可提现的红包");
            }
            int invites = invites(st, m), represents = represents(st, m);
            if (invites < st.site.hongbao_invites || represents < st.site.hongbao_represents) {
                return map("code", "400", "msg", "再邀请" + Math.max(0, st.site.hongbao_invites - invites) + "位好友、完成"
                        + Math.max(0, st.site.hongbao_represents - represents) + "次代言即可提现");
            }
            BigDecimal amount = m.hongbao_amount;
            m.available_predeposit = m.available_predeposit.add(amount);
            m.pd_log.add(0, new State.Log("+" + State.money(amount), "每日红包提现"));
            m.hongbao_log.add(0, new State.Log("-" + State.money(amount), "红包" + State.money(amount) + "元已提现到余额"));
            m.hongbao_amount = BigDecimal.ZERO;
            m.hongbao_start = 0;
            return map("code", "200", "msg", "提现成功，" + State.money(amount) + "元已存入余额");
        });

        s.on("hongbao_list", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Log l : page(r.member().hongbao_log, r.page())) {
                list.add(map("describe", l.desc, "addtime", String.valueOf(l.time)));
            }
            return ok("获取成功", list);
        });
    }

    private static List<Object> logRows(ShopServer.Req r, List<State.Log> log) {
        List<Object> list = new ArrayList<>();
        for (State.Log l : page(log, r.page())) {
            list.add(map("lg_av_amount", l.amount, "lg_addtime", String.valueOf(l.time), "lg_desc", l.desc));
        }
        return list;
    }

    private static Map<String, Object> withdraw(State.Member m, BigDecimal amount, String desc) {
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        if (amount.compareTo(m.available_predeposit) > 0) {
            return fail("余额不足");
        }
        m.available_predeposit = m.available_predeposit.subtract(amount);
        m.pd_log.add(0, new State.Log("-" + State.money(amount), desc));
        return ok("提现申请已提交", null);
    }

    private static State.Bank card(State.Member m, int id) {
        for (State.Bank b : m.banks) {
            if (b.memberbank_id == id) {
                return b;
            }
        }
        return null;
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Red-packet money not withdrawn within hongbao_days is gone; the next packet starts a new round. */
    private static void expireHongbao(State st, State.Member m) {
        if (m.hongbao_start > 0 && State.now() > m.hongbao_start + st.site.hongbao_days * 86400L) {
            if (m.hongbao_amount.signum() > 0) {
                m.hongbao_log.add(0, new State.Log("-" + State.money(m.hongbao_amount), "红包" + State.money(m.hongbao_amount) + "元已过期"));
            }
            m.hongbao_amount = BigDecimal.ZERO;
            m.hongbao_start = 0;
        }
    }

    /** Friends invited since the red-packet round started. */
    private static int invites(State st, State.Member m) {
        int n = 0;
        for (State.Member fan : st.members) {
            n += m.hongbao_start > 0 && fan.inviter_id == m.member_id && fan.member_addtime >= m.hongbao_start ? 1 : 0;
        }
        return n;
    }

    /** Endorsements completed since the red-packet round started. */
    private static int represents(State st, State.Member m) {
        int n = 0;
        for (State.Represent rep : st.represents) {
            st.refresh(rep);
            n += m.hongbao_start > 0 && rep.represent_initiator_id == m.member_id && rep.represent_state == 2
                    && rep.completetime >= m.hongbao_start ? 1 : 0;
        }
        return n;
    }
}
