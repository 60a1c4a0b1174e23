package shopserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

/** Accounts: log in and out, register, SMS codes, passwords, binding, real-name check, the member page. */
class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer s) {
        State st = s.state;

        s.on("login", r -> {
            State.Member m = st.memberByMobile(r.str("member_mobile"));
            if (m == null) {
                return fail("账号不存在");
            }
            if (!m.member_password.equals(r.str("member_password"))) {
                return fail("密码错误");
            }
            return ok("登录成功", map("member_session", newSession(st, m)));
        });

        s.on("register", r -> {
            String phone = r.str("member_mobile");
            String pwd = r.str("member_password");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (st.memberByMobile(phone) != null) {
                return fail("该手机号已注册");
            }
            if (!checkCode(st, phone, r.str("sms_captcha"))) {
                return fail("验证码错误");
            }
            if (pwd == null || pwd.length() < 6) {
                return fail("密码至少6位");
            }
            if (!pwd.equals(r.str("member_password2"))) {
                return fail("两次输入的密码不一致");
            }
            State.Member m = newMember(st);
            m.member_mobile = phone;
            m.member_mobilebind = 1;
            m.member_password = pwd;
            m.member_nickname = "用户" + phone.substring(7);
            st.sms_codes.remove(phone);
            return ok("注册成功", null);
        });

        s.on("wechat_login", r -> {
            String openid = r.str("openid");
            if (openid == null) {
                return fail("微信授权失败");
            }
            State.Member m = null;
            for (State.Member each : st.members) {
                if (openid.equals(each.member_wxopenid)) {
                    m = each;
                }
            }
            if (m == null) {
                m = newMember(st);
                m.member_wxopenid = openid;
                m.member_nickname = r.str("nickname", "微信用户");
                m.member_avatar = r.str("headimgurl", m.member_avatar);
                m.member_sex = r.num("sex");
            }
            return ok("登录成功", map("member_session", newSession(st, m), "member_mobilebind", m.member_mobilebind));
        });

        s.on("smssend", r -> {
            String phone = r.str("sms_mobile");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.sms_codes.put(phone, code);
            // In this stub the code is only printed to standard output and kept in sms_codes; no
            // text message reaches the phone, so the code has to be read from the server console
            // before register, bindPhone or setPassword can check it.
            System.out.println("SMS code for " + phone + ": " + code);
            return ok("验证码已发送", null);
        });

        s.on("forget_password", r -> {
            String phone = r.str("modify_mobile");
            State.Member m = st.memberByMobile(phone);
            if (m == null) {
                return fail("该手机号未注册");
            }
            return setPassword(st, m, phone, r.str("sms_captcha"), r.str("modify_edit_pwd1"), r.str("modify_edit_pwd2"), false);
        });

        s.on("edit_auth", r -> {
            State.Member m = r.member();
            String phone = r.str("modify_mobile");
            if (phone == null || !phone.equals(m.member_mobile)) {
                return fail("手机号与账号绑定的手机号不一致");
            }
            if ("modify_paypwd".equals(r.str("type"))) {
                String pwd = r.str("modify_edit_paypwd");
                return setPassword(st, m, phone, r.str("sms_captcha"), pwd, pwd, true);
            }
            return setPassword(st, m, phone, r.str("sms_captcha"), r.str("modify_edit_pwd1"), r.str("modify_edit_pwd2"), false);
        });

        s.on("bindingphone", r -> bindPhone(st, r.member(), r.str("phone"), r.str("sms_captcha")));

        s.on("bindingpm", r -> {
            State.Member m = r.member();
            String nickname = r.str("member_nickname");
            if (nickname != null) {
                m.member_nickname = nickname;
                return ok("修改成功", null);
            }
            if (r.str("phone") == null) {
                return fail("昵称不能为空");
            }
            return bindPhone(st, m, r.str("phone"), r.str("sms_captcha"));
        });

        s.on("binding_code", r -> {
            State.Member m = r.member();
            if (m.inviter_id > 0) {
                return fail("已绑定推荐人");
            }
            for (State.Member inviter : st.members) {
                if (inviter.inviter_mycode != null && inviter.inviter_mycode.equalsIgnoreCase(r.str("referral_code", ""))) {
                    if (inviter == m) {
                        return fail("不能绑定自己的推荐码");
                    }
                    m.inviter_id = inviter.member_id;
                    return ok("绑定成功", null);
                }
            }
            return fail("推荐码不存在");
        });

        s.on("edit_avatar", r -> {
            State.Member m = r.member();
            if (r.str("avatar_url") == null) {
                return fail("请选择头像");
            }
            m.member_avatar = r.str("avatar_url");
            return ok("头像修改成功", null);
        });

        s.on("verified", r -> {
            State.Member m = r.member();
            String idcard = r.str("member_idcard", "");
            if (r.str("member_truename") == null) {
                return fail("请填写真实姓名");
            }
            if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
                return fail("请填写正确的身份证号");
            }
            if (r.str("member_idcard_image1") == null || r.str("member_idcard_image3") == null) {
                return fail("请上传身份证正反面照片");
            }
            m.member_truename = r.str("member_truename");
            m.member_idcard = idcard;
            m.member_idcard_image1 = r.str("member_idcard_image1");
            m.member_idcard_image2 = r.str("member_idcard_image2");
            m.member_idcard_image3 = r.str("member_idcard_image3");
            m.member_auth_state = 3;
            return ok("实名认证成功", null);
        });

        s.on("verification", r -> r.member().member_auth_state == 3 ? ok("您已完成实名认证", null) : fail(1000, "请先完成实名认证"));

        s.on("outlogin", r -> {
            r.member();
            st.sessions.remove(r.str("member_session"));
            return ok("退出成功", null);
        });

        s.on("member", r -> {
            State.Member m = r.member();
            int pay = 0, send = 0, receive = 0, evaluate = 0, refund = 0;
            for (State.Order o : st.orders) {
                if (o.member_id == m.member_id) {
                    pay += o.order_state == 10 ? 1 : 0;
                    send += o.order_state == 20 ? 1 : 0;
                    receive += o.order_state == 30 ? 1 : 0;
                    evaluate += o.order_state == 40 && o.evaluation_state == 0 ? 1 : 0;
                    refund += o.order_state == 50 || o.order_state == 60 ? 1 : 0;
                }
            }
            int vouchers = 0, represents = 0, fans = 0;
            for (State.Voucher v : st.vouchers) {
                vouchers += v.member_id == m.member_id && v.voucher_state == 1 ? 1 : 0;
            }
            for (State.Represent rep : st.represents) {
                represents += rep.represent_initiator_id == m.member_id ? 1 : 0;
            }
            for (State.Member fan : st.members) {
                fans += fan.inviter_id == m.member_id ? 1 : 0;
            }
            State.Level level = st.level(m.member_points);
            Map<String, Object> info = map("member_id", m.member_id, "member_name", name(m), "member_nickname", m.member_nickname,
                    "member_avatar", r.img(m.member_avatar), "member_sex", m.member_sex, "member_auth_state", m.member_auth_state,
                    "member_mobile", m.member_mobile == null ? "" : m.member_mobile, "member_mobilebind", m.member_mobilebind,
                    "member_points", String.valueOf(m.member_points), "available_predeposit", State.money(m.available_predeposit),
                    "advance_brokerage", State.money(m.advance_brokerage), "member_brokerage", State.money(m.member_brokerage),
                    "inviter_id", String.valueOf(m.inviter_id), "inviter_mycode", m.inviter_mycode, "points_level", level.level,
                    "points_level_name", level.level_name, "points_diff", String.valueOf(st.pointsDiff(m.member_points)),
                    "member_salesperson", represents > 0 ? 1 : 0, "voucher_count", vouchers, "represent_total", represents,
                    "inviter_num", fans, "member_session", r.str("member_session"));
            return ok("获取成功", map("dai_pay", pay, "dai_fa", send, "dai_shou", receive, "dai_ping", evaluate, "dai_tui", refund,
                    "home_member_info", info));
        });

        s.on("platformqq", r -> ok("获取成功", map("site_qq", st.site.site_qq, "site_wx", st.site.site_wx,
                "site_tel400", st.site.site_tel400, "site_phone", st.site.site_phone)));

        s.on("app_share", r -> {
            State.Member m = r.member();
            return ok("获取成功", map("app_url", "http://" + r.host + "/app?inviter_code=" + m.inviter_mycode));
        });

        s.on("store_application", r -> {
            State.Member m = r.member();
            String[] keys = {"company_type", "company_name", "company_province_id", "company_city_id", "company_area_id",
                    "company_address_detail", "contacts_name", "contacts_phone", "contacts_email"};
            if (r.str("company_name") == null || r.str("company_province_id") == null || r.str("contacts_name") == null
                    || r.str("contacts_phone") == null) {
                return fail("请填写完整的入驻信息");
            }
            m.store_application = new HashMap<>();
            for (String k : keys) {
                m.store_application.put(k, r.str(k, ""));
            }
            return ok("入驻申请已提交，请等待审核", null);
        });

        s.on("my_subordinate", r -> {
            State.Member m = r.member();
            long since = r.num("type") == 1 ? State.now() - 7 * 86400L : 0;
            List<Object> list = new ArrayList<>();
            for (int i = st.members.size() - 1; i >= 0; i--) {
                State.Member fan = st.members.get(i);
                if (fan.inviter_id == m.member_id && fan.member_addtime >= since) {
                    int represents = 0;
                    for (State.Represent rep : st.represents) {
                        represents += rep.represent_initiator_id == fan.member_id ? 1 : 0;
                    }
                    list.add(map("member_name", name(fan), "member_avatar", r.img(fan.member_avatar),
                            "member_points", String.valueOf(fan.member_points), "represent_total", represents));
                }
            }
            return ok("获取成功", map("subordinate_list", ShopServer.page(list, r.page())));
        });
    }

    /** The name shown for a member: the nickname, else the phone with its middle hidden. */
    static String name(State.Member m) {
        if (m.member_nickname != null) {
            return m.member_nickname;
        }
        return m.member_mobile == null ? "用户" + m.member_id : m.member_mobile.substring(0, 3) + "****" + m.member_mobile.substring(7);
    }

    private static String newSession(State st, State.Member m) {
        String session = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(session, m.member_id);
        return session;
    }

    private static State.Member newMember(State st) {
        State.Member m = new State.Member();
        m.member_id = st.nextId();
        m.member_avatar = "avatar_default.png";
        m.inviter_mycode = String.format("ZM%04d", m.member_id);
        m.member_addtime = State.now();
        st.members.add(m);
        return m;
    }

    /** True when the code is the one smssend last sent to the phone. */
    static boolean checkCode(State st, String phone, String code) {
        return phone != null && code != null && code.equals(st.sms_codes.get(phone));
    }

    private static Map<String, Object> setPassword(State st, State.Member m, String phone, String code, String pwd, String pwd2, boolean pay) {
        if (!checkCode(st, phone, code)) {
            return fail("验证码错误");
        }
        if (pwd == null || pwd.length() < 6) {
            return fail(pay ? "支付密码为6位数字" : "密码至少6位");
        }
        if (pay && !pwd.matches("\\d{6}")) {
            return fail("支付密码为6位数字");
        }
        if (!pwd.equals(pwd2)) {
            return fail("两次输入的密码不一致");
        }
        if (pay) {
            m.member_paypwd = pwd;
        } else {
            m.member_password = pwd;
        }
        st.sms_codes.remove(phone);
        return ok(pay ? "支付密码设置成功" : "密码修改成功", null);
    }

    private static Map<String, Object> bindPhone(State st, State.Member m, String phone, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        State.Member owner = st.memberByMobile(phone);
        if (owner != null && owner != m) {
            return fail("该手机号已被其他账号绑定");
        }
        if (!checkCode(st, phone, code)) {
            return fail("验证码错误");
        }
        m.member_mobile = phone;
        m.member_mobilebind = 1;
        st.sms_codes.remove(phone);
        return ok("绑定成功", null);
    }
}
