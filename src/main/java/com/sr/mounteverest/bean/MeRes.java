/*
 * Holds one parsed reply as plain mutable objects. MeRes carries status_code, msg, url and a
 * DataBean. DataBean carries five int counters and a HomeMemberInfoBean, and that member bean in
 * turn holds an UpgradeBean and a DowngradeBean. Nothing here does input or output, and no order
 * of calls is required: objects are filled through setters and read through getters. Every setter
 * stores the reference it is given and every getter returns the stored one, so nested objects are
 * shared between holders rather than copied. Only getPoints_diff and getAdvance_brokerage turn a
 * null into an empty string; every other reference getter can return null, and unset int fields
 * read as 0.
 */
package com.sr.mounteverest.bean;

/**
 * The top-level object. data stays null until setData is called, so callers should check getData()
 * before walking into DataBean or the member bean below it.
 */
public class MeRes {

    /**
     * Held as a primitive int, so a status_code that was never set reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int status_code;
    private DataBean data;
    /**
     * msg and url are plain strings with no null guard, so getMsg() and getUrl() return null when
     * they were never set.
     */
    private String msg;
    private String url;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Returns the same DataBean instance that was stored, so a change made through it is seen by
     * every holder of this MeRes.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference without copying it; passing null clears data, and later getData()
     * calls then return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Groups five int counters with the member record. Nothing here keeps the counters consistent
     * with each other or with home_member_info; each is set and read on its own.
     */
    public static class DataBean {

        /**
         * All five counters default to 0 when never set, so to a caller of the getters a missing
         * value and a real zero look the same.
         */
        private int dai_pay;
        private int dai_fa;
        private int dai_shou;
        private int dai_ping;
        private int dai_tui;
        /**
         * Stays null until setHome_member_info is called, and the getter passes that null straight
         * through.
         */
        private HomeMemberInfoBean home_member_info;

        public int getDai_pay() {
            return dai_pay;
        }

        public void setDai_pay(int dai_pay) {
            this.dai_pay = dai_pay;
        }

        public int getDai_fa() {
            return dai_fa;
        }

        public void setDai_fa(int dai_fa) {
            this.dai_fa = dai_fa;
        }

        public int getDai_shou() {
            return dai_shou;
        }

        public void setDai_shou(int dai_shou) {
            this.dai_shou = dai_shou;
        }

        public int getDai_ping() {
            return dai_ping;
        }

        public void setDai_ping(int dai_ping) {
            this.dai_ping = dai_ping;
        }

        public int getDai_tui() {
            return dai_tui;
        }

        public void setDai_tui(int dai_tui) {
            this.dai_tui = dai_tui;
        }

        public HomeMemberInfoBean getHome_member_info() {
            return home_member_info;
        }

        public void setHome_member_info(HomeMemberInfoBean home_member_info) {
            this.home_member_info = home_member_info;
        }

        /**
         * Flat record of member fields with no logic beyond two null-to-empty getters. It mixes
         * three storage kinds: int for numeric values and flags, String for values kept as text,
         * and Object for fields whose runtime type is left open.
         */
        public static class HomeMemberInfoBean {

            private int member_id;
            private String member_name;
            /**
             * Typed as Object, like member_idcard, member_auth_message, member_birthday,
             * member_email, member_qq, member_ww, member_ios_user_id, the area fields and
             * member_privacy. The getter returns whatever instance was stored, so a caller must
             * test it with instanceof or call toString() before using it as text or a number.
             */
            private Object member_truename;
            private String member_nickname;
            private int member_auth_state;
            private Object member_idcard;
            private String member_idcard_image1;
            private String member_idcard_image2;
            private String member_idcard_image3;
            private Object member_auth_message;
            private String member_avatar;
            /**
             * An int rather than an enum, so any int value can be stored; mapping values to
             * meanings is left to callers.
             */
            private int member_sex;
            private Object member_birthday;
            private String member_password;
            private String member_paypwd;
            private Object member_email;
            private int member_emailbind;
            private String member_mobile;
            private int member_mobilebind;
            private Object member_qq;
            private Object member_ww;
            /**
             * member_loginnum through member_old_logintime are ints, so each holds values only
             * within -2147483648 to 2147483647 and reads as 0 if never set.
             */
            private int member_loginnum;
            private int member_addtime;
            private int member_logintime;
            private int member_old_logintime;
            private String member_login_ip;
            private String member_old_login_ip;
            private String member_wxopenid;
            private Object member_ios_user_id;
            /**
             * member_points and the balance and brokerage fields after it are Strings, so any
             * arithmetic needs the caller to parse them first. For example,
             * Double.parseDouble("12.50") gives 12.5, while null throws NullPointerException and
             * non-numeric text throws NumberFormatException.
             */
            private String member_points;
            private String available_predeposit;
            private String freeze_predeposit;
            private String available_rc_balance;
            private String freeze_rc_balance;
            /**
             * inviter_id is a String while member_id is an int, so comparing the two needs a
             * conversion on one side.
             */
            private String inviter_id;
            private int member_signin_time;
            private int member_signin_days_total;
            private int points_level;
            private int member_state;
            private Object member_areaid;
            private Object member_cityid;
            private Object member_provinceid;
            private Object member_areainfo;
            private String member_brokerage;
            /**
             * inform_allow, is_buylimit and is_allowtalk are ints, not booleans, so values other
             * than 0 and 1 can also be stored; how they are read is up to callers.
             */
            private int inform_allow;
            private int is_buylimit;
            private int is_allowtalk;
            private Object member_privacy;
            private int member_exppoints;
            private String inviter_mycode;
            private int member_salesperson;
            private String invite_allid;
            private String points_level_name;
            /**
             * These two ints are separate from the integral_min fields in UpgradeBean and
             * DowngradeBean and the integral_max field in UpgradeBean; setting one never changes
             * the others.
             */
            private int integral_min;
            private int integral_max;
            private int points_level_profit;
            private int points_level_profit2;
            private String advance_brokerage;
            private String member_leve_set;
            private String member_session;
            private int voucher_count;
            /**
             * upgrade and downgrade stay null until set, and their getters return that null,
             * unlike the string getters for points_diff and advance_brokerage.
             */
            private UpgradeBean upgrade;
            private DowngradeBean downgrade;
            private String points_diff;
            private int represent_total;
            private int inviter_num;
            private int message_count;

            /**
             * Returns "" rather than null, so callers can call length() or equals() without a null
             * check. For example, after setPoints_diff(null) this returns "", and after
             * setPoints_diff("120") it returns "120". The field itself still holds null, so code
             * that reads it directly skips this guard.
             */
            public String getPoints_diff() {
                return points_diff==null?"":points_diff;
            }

            /**
             * Stores null as given; the swap to "" happens only on read, in getPoints_diff.
             */
            public void setPoints_diff(String points_diff) {
                this.points_diff = points_diff;
            }

            /**
             * Returns null when no DowngradeBean was set, so callers must check before calling
             * getLevel() or the other getters on it.
             */
            public DowngradeBean getDowngrade() {
                return downgrade;
            }

            public void setDowngrade(DowngradeBean downgrade) {
                this.downgrade = downgrade;
            }

            /**
             * Returns null when no UpgradeBean was set; the same check applies as for
             * getDowngrade.
             */
            public UpgradeBean getUpgrade() {
                return upgrade;
            }

            public void setUpgrade(UpgradeBean upgrade) {
                this.upgrade = upgrade;
            }

            /**
             * Same guard as getPoints_diff: a null field comes back as "", and any other value
             * comes back unchanged, including text that is not a number.
             */
            public String getAdvance_brokerage() {
                return advance_brokerage==null?"":advance_brokerage;
            }

            /**
             * Stores null as given; only the getter above replaces it with "".
             */
            public void setAdvance_brokerage(String advance_brokerage) {
                this.advance_brokerage = advance_brokerage;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            /**
             * Returns the stored Object as is; its runtime type depends on whatever was passed to
             * the setter.
             */
            public Object getMember_truename() {
                return member_truename;
            }

            public void setMember_truename(Object member_truename) {
                this.member_truename = member_truename;
            }

            public String getMember_nickname() {
                return member_nickname;
            }

            public void setMember_nickname(String member_nickname) {
                this.member_nickname = member_nickname;
            }

            public int getMember_auth_state() {
                return member_auth_state;
            }

            public void setMember_auth_state(int member_auth_state) {
                this.member_auth_state = member_auth_state;
            }

            public Object getMember_idcard() {
                return member_idcard;
            }

            public void setMember_idcard(Object member_idcard) {
                this.member_idcard = member_idcard;
            }

            public String getMember_idcard_image1() {
                return member_idcard_image1;
            }

            public void setMember_idcard_image1(String member_idcard_image1) {
                this.member_idcard_image1 = member_idcard_image1;
            }

            public String getMember_idcard_image2() {
                return member_idcard_image2;
            }

            public void setMember_idcard_image2(String member_idcard_image2) {
                this.member_idcard_image2 = member_idcard_image2;
            }

            public String getMember_idcard_image3() {
                return member_idcard_image3;
            }

            public void setMember_idcard_image3(String member_idcard_image3) {
                this.member_idcard_image3 = member_idcard_image3;
            }

            public Object getMember_auth_message() {
                return member_auth_message;
            }

            public void setMember_auth_message(Object member_auth_message) {
                this.member_auth_message = member_auth_message;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public void setMember_avatar(String member_avatar) {
                this.member_avatar = member_avatar;
            }

            public int getMember_sex() {
                return member_sex;
            }

            public void setMember_sex(int member_sex) {
                this.member_sex = member_sex;
            }

            /**
             * member_birthday is an Object, not an int like the other time-like fields, so its
             * content cannot be compared numerically without first checking its type.
             */
            public Object getMember_birthday() {
                return member_birthday;
            }

            public void setMember_birthday(Object member_birthday) {
                this.member_birthday = member_birthday;
            }

            public String getMember_password() {
                return member_password;
            }

            public void setMember_password(String member_password) {
                this.member_password = member_password;
            }

            public String getMember_paypwd() {
                return member_paypwd;
            }

            public void setMember_paypwd(String member_paypwd) {
                this.member_paypwd = member_paypwd;
            }

            public Object getMember_email() {
                return member_email;
            }

            public void setMember_email(Object member_email) {
                this.member_email = member_email;
            }

            public int getMember_emailbind() {
                return member_emailbind;
            }

            public void setMember_emailbind(int member_emailbind) {
                this.member_emailbind = member_emailbind;
            }

            public String getMember_mobile() {
                return member_mobile;
            }

            public void setMember_mobile(String member_mobile) {
                this.member_mobile = member_mobile;
            }

            public int getMember_mobilebind() {
                return member_mobilebind;
            }

            public void setMember_mobilebind(int member_mobilebind) {
                this.member_mobilebind = member_mobilebind;
            }

            public Object getMember_qq() {
                return member_qq;
            }

            public void setMember_qq(Object member_qq) {
                this.member_qq = member_qq;
            }

            public Object getMember_ww() {
                return member_ww;
            }

            public void setMember_ww(Object member_ww) {
                this.member_ww = member_ww;
            }

            public int getMember_loginnum() {
                return member_loginnum;
            }

            public void setMember_loginnum(int member_loginnum) {
                this.member_loginnum = member_loginnum;
            }

            public int getMember_addtime() {
                return member_addtime;
            }

            public void setMember_addtime(int member_addtime) {
                this.member_addtime = member_addtime;
            }

            public int getMember_logintime() {
                return member_logintime;
            }

            public void setMember_logintime(int member_logintime) {
                this.member_logintime = member_logintime;
            }

            public int getMember_old_logintime() {
                return member_old_logintime;
            }

            public void setMember_old_logintime(int member_old_logintime) {
                this.member_old_logintime = member_old_logintime;
            }

            public String getMember_login_ip() {
                return member_login_ip;
            }

            public void setMember_login_ip(String member_login_ip) {
                this.member_login_ip = member_login_ip;
            }

            public String getMember_old_login_ip() {
                return member_old_login_ip;
            }

            public void setMember_old_login_ip(String member_old_login_ip) {
                this.member_old_login_ip = member_old_login_ip;
            }

            public String getMember_wxopenid() {
                return member_wxopenid;
            }

            public void setMember_wxopenid(String member_wxopenid) {
                this.member_wxopenid = member_wxopenid;
            }

            public Object getMember_ios_user_id() {
                return member_ios_user_id;
            }

            public void setMember_ios_user_id(Object member_ios_user_id) {
                this.member_ios_user_id = member_ios_user_id;
            }

            /**
             * Returns the raw text. Unlike points_diff there is no null guard, so this can return
             * null.
             */
            public String getMember_points() {
                return member_points;
            }

            public void setMember_points(String member_points) {
                this.member_points = member_points;
            }

            /**
             * The predeposit and rc_balance pairs are four independent Strings; nothing here adds
             * or compares the available and freeze values.
             */
            public String getAvailable_predeposit() {
                return available_predeposit;
            }

            public void setAvailable_predeposit(String available_predeposit) {
                this.available_predeposit = available_predeposit;
            }

            public String getFreeze_predeposit() {
                return freeze_predeposit;
            }

            public void setFreeze_predeposit(String freeze_predeposit) {
                this.freeze_predeposit = freeze_predeposit;
            }

            public String getAvailable_rc_balance() {
                return available_rc_balance;
            }

            public void setAvailable_rc_balance(String available_rc_balance) {
                this.available_rc_balance = available_rc_balance;
            }

            public String getFreeze_rc_balance() {
                return freeze_rc_balance;
            }

            public void setFreeze_rc_balance(String freeze_rc_balance) {
                this.freeze_rc_balance = freeze_rc_balance;
            }

            public String getMember_brokerage() {
                return member_brokerage;
            }

            public void setMember_brokerage(String member_brokerage) {
                this.member_brokerage = member_brokerage;
            }

            public int getInform_allow() {
                return inform_allow;
            }

            public void setInform_allow(int inform_allow) {
                this.inform_allow = inform_allow;
            }

            public int getIs_buylimit() {
                return is_buylimit;
            }

            public void setIs_buylimit(int is_buylimit) {
                this.is_buylimit = is_buylimit;
            }

            public int getIs_allowtalk() {
                return is_allowtalk;
            }

            public void setIs_allowtalk(int is_allowtalk) {
                this.is_allowtalk = is_allowtalk;
            }

            public int getMember_state() {
                return member_state;
            }

            public void setMember_state(int member_state) {
                this.member_state = member_state;
            }

            public Object getMember_areaid() {
                return member_areaid;
            }

            public void setMember_areaid(Object member_areaid) {
                this.member_areaid = member_areaid;
            }

            public Object getMember_cityid() {
                return member_cityid;
            }

            public void setMember_cityid(Object member_cityid) {
                this.member_cityid = member_cityid;
            }

            public Object getMember_provinceid() {
                return member_provinceid;
            }

            public void setMember_provinceid(Object member_provinceid) {
                this.member_provinceid = member_provinceid;
            }

            public Object getMember_areainfo() {
                return member_areainfo;
            }

            public void setMember_areainfo(Object member_areainfo) {
                this.member_areainfo = member_areainfo;
            }

            public Object getMember_privacy() {
                return member_privacy;
            }

            public void setMember_privacy(Object member_privacy) {
                this.member_privacy = member_privacy;
            }

            public int getMember_exppoints() {
                return member_exppoints;
            }

            public void setMember_exppoints(int member_exppoints) {
                this.member_exppoints = member_exppoints;
            }

            /**
             * invite_allid is kept as a single String, so any splitting into separate ids is left
             * to the caller.
             */
            public String getInvite_allid() {
                return invite_allid;
            }

            public void setInvite_allid(String invite_allid) {
                this.invite_allid = invite_allid;
            }

            public String getInviter_id() {
                return inviter_id;
            }

            public void setInviter_id(String inviter_id) {
                this.inviter_id = inviter_id;
            }

            public int getMember_signin_time() {
                return member_signin_time;
            }

            public void setMember_signin_time(int member_signin_time) {
                this.member_signin_time = member_signin_time;
            }

            public int getMember_signin_days_total() {
                return member_signin_days_total;
            }

            public void setMember_signin_days_total(int member_signin_days_total) {
                this.member_signin_days_total = member_signin_days_total;
            }

            /**
             * points_level is an int, while points_level_name is a separate String; nothing here
             * keeps the two in step.
             */
            public int getPoints_level() {
                return points_level;
            }

            public void setPoints_level(int points_level) {
                this.points_level = points_level;
            }

            public String getMember_leve_set() {
                return member_leve_set;
            }

            public void setMember_leve_set(String member_leve_set) {
                this.member_leve_set = member_leve_set;
            }

            public String getMember_session() {
                return member_session;
            }

            public void setMember_session(String member_session) {
                this.member_session = member_session;
            }

            public String getInviter_mycode() {
                return inviter_mycode;
            }

            public void setInviter_mycode(String inviter_mycode) {
                this.inviter_mycode = inviter_mycode;
            }

            public int getMember_salesperson() {
                return member_salesperson;
            }

            public void setMember_salesperson(int member_salesperson) {
                this.member_salesperson = member_salesperson;
            }

            /**
             * Returns this member bean's own integral_min, not the one inside upgrade or
             * downgrade.
             */
            public int getIntegral_min() {
                return integral_min;
            }

            public void setIntegral_min(int integral_min) {
                this.integral_min = integral_min;
            }

            public int getIntegral_max() {
                return integral_max;
            }

            public void setIntegral_max(int integral_max) {
                this.integral_max = integral_max;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public void setPoints_level_name(String points_level_name) {
                this.points_level_name = points_level_name;
            }

            /**
             * points_level_profit and points_level_profit2 are two independent ints; neither is
             * derived from the other.
             */
            public int getPoints_level_profit() {
                return points_level_profit;
            }

            public void setPoints_level_profit(int points_level_profit) {
                this.points_level_profit = points_level_profit;
            }

            public int getPoints_level_profit2() {
                return points_level_profit2;
            }

            public void setPoints_level_profit2(int points_level_profit2) {
                this.points_level_profit2 = points_level_profit2;
            }

            /**
             * voucher_count, represent_total, inviter_num and message_count are plain stored ints;
             * none of them is computed here from other fields or lists.
             */
            public int getVoucher_count() {
                return voucher_count;
            }

            public void setVoucher_count(int voucher_count) {
                this.voucher_count = voucher_count;
            }

            public int getRepresent_total() {
                return represent_total;
            }

            public void setRepresent_total(int represent_total) {
                this.represent_total = represent_total;
            }

            public int getInviter_num() {
                return inviter_num;
            }

            public void setInviter_num(int inviter_num) {
                this.inviter_num = inviter_num;
            }

            public int getMessage_count() {
                return message_count;
            }

            public void setMessage_count(int message_count) {
                this.message_count = message_count;
            }

            /**
             * Holds level_name and five ints. The values in the comment below are not defaults:
             * when unset, each int field here reads as 0 and level_name reads as null.
             */
            public static class UpgradeBean {
                /**
                 * level_name : 三星等级
                 * integral_min : 500000
                 * integral_max : 0
                 * discount : 10
                 * profit : 10
                 * level : 3
                 */

                private String level_name;
                /**
                 * integral_min and integral_max are independent ints, and nothing here checks
                 * their order against each other.
                 */
                private int integral_min;
                private int integral_max;
                private int discount;
                private int profit;
                private int level;

                public String getLevel_name() {
                    return level_name;
                }

                public void setLevel_name(String level_name) {
                    this.level_name = level_name;
                }

                /**
                 * Reads only this UpgradeBean's integral_min, not the field of the same name in
                 * the enclosing member bean.
                 */
                public int getIntegral_min() {
                    return integral_min;
                }

                public void setIntegral_min(int integral_min) {
                    this.integral_min = integral_min;
                }

                public int getIntegral_max() {
                    return integral_max;
                }

                public void setIntegral_max(int integral_max) {
                    this.integral_max = integral_max;
                }

                public int getDiscount() {
                    return discount;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public int getProfit() {
                    return profit;
                }

                public void setProfit(int profit) {
                    this.profit = profit;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            /**
             * Same shape as UpgradeBean minus integral_max, so code that handles both must not
             * expect a getIntegral_max() here. The two classes share no supertype, so one method
             * cannot accept either one without overloading.
             */
            public static class DowngradeBean {
                /**
                 * level_name : 一星等级
                 * integral_min : 0
                 * discount : 10
                 * profit : 10
                 * level : 1
                 */

                private String level_name;
                /**
                 * Unset ints here read as 0, and level_name reads as null. The comment above lists
                 * sample values that the code does not apply.
                 */
                private int integral_min;
                private int discount;
                private int profit;
                private int level;

                public String getLevel_name() {
                    return level_name;
                }

                public void setLevel_name(String level_name) {
                    this.level_name = level_name;
                }

                /**
                 * Reads only this DowngradeBean's integral_min; it is never linked to the member
                 * bean's integral_min or to UpgradeBean's.
                 */
                public int getIntegral_min() {
                    return integral_min;
                }

                public void setIntegral_min(int integral_min) {
                    this.integral_min = integral_min;
                }

                public int getDiscount() {
                    return discount;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public int getProfit() {
                    return profit;
                }

                public void setProfit(int profit) {
                    this.profit = profit;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }
        }
    }
}
