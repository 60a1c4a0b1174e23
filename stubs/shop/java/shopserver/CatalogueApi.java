package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/** The catalogue: home page, categories, search, goods details and reviews, stores, articles, favourites. */
class CatalogueApi {

    static void register(ShopServer s) {
        State st = s.state;

        s.on("app_home", r -> {
            List<Object> banners = new ArrayList<>(), adv6 = new ArrayList<>(), recommend = new ArrayList<>(), groupbuy = new ArrayList<>();
            for (State.Advert a : st.adverts) {
                (a.position == 1 ? banners : adv6).add(map("adv_code", r.img(a.image), "adv_typedate", String.valueOf(a.goods_id)));
            }
            for (State.Goods g : st.commons()) {
                if (g.recommend) {
                    recommend.add(goodsRow(r, g));
                }
                if (g.groupbuy_hours > 0) {
                    Map<String, Object> row = goodsRow(r, g);
                    row.put("groupbuy_endtime", String.valueOf(groupbuyEnd(g)));
                    groupbuy.add(row);
                }
            }
            return ok("获取成功", map("index_data", map("index_adv_1_list", banners, "index_adv_6_list", adv6,
                    "recommend_list", recommend, "groupbuy_list", groupbuy)));
        });

        s.on("search_list", r -> {
            // the hot-search hint: the sub-categories that sell best
            Map<String, Integer> sales = new LinkedHashMap<>();
            for (State.Goods g : st.commons()) {
                sales.merge(st.category(g.gc_id).gc_name, g.goods_salenum, Integer::sum);
            }
            List<String> names = new ArrayList<>(sales.keySet());
            names.sort(Comparator.comparing(sales::get).reversed());
            return map("code", 200, "search_test", String.join("；", names.subList(0, Math.min(4, names.size()))));
        });

        s.on("select_res", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Category c : st.categories) {
                if (c.gc_parent_id == r.num("pid")) {
                    list.add(map("gc_id", c.gc_id, "gc_name", c.gc_name));
                }
            }
            return ok("获取成功", list);
        });

        s.on("andgoodsclass", r -> {
            List<Object> floors = new ArrayList<>();
            for (State.Category top : st.categories) {
                if (top.gc_parent_id == 0) {
                    List<Object> children = new ArrayList<>();
                    for (State.Category c : st.categories) {
                        if (c.gc_parent_id == top.gc_id) {
                            children.add(map("gc_id", c.gc_id, "gc_name", c.gc_name, "gc_image", r.img(c.gc_image)));
                        }
                    }
                    floors.add(map("name", top.gc_name, "goods_class", children));
                }
            }
            return ok("获取成功", map("floor_block", floors));
        });

        s.on("goodsregionclass", r -> {
            List<Object> list = new ArrayList<>();
            if (r.num("pid") == 0) {
                for (State.Area a : st.provinces) {
                    list.add(map("area_id", a.area_id, "area_name", a.area_name));
                }
            }
            return ok("获取成功", list);
        });

        s.on("goodsclassrepresent", r -> ok("获取成功", map("goods_class_list", rows(r, find(st, r.num("cate_id"), null, false)))));

        s.on("goodsrepresentgroup", r -> ok("获取成功",
                map("goods_represent_group", rows(r, page(find(st, r.num("cate_id"), r.str("keyword"), true), r.page())))));

        s.on("search", r -> {
            int storeId = r.num("store_id");
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : find(st, r.num("cate_id"), r.str("keyword"), false)) {
                if ((storeId == 0 || g.store_id == storeId) && (r.num("area_id") == 0 || g.area_id == r.num("area_id"))) {
                    found.add(g);
                }
            }
            if (r.num("sort") == 1) {
                found.sort(Comparator.comparing(g -> g.goods_promotion_price));
            } else if (r.num("sort") == 2) {
                found.sort(Comparator.comparingInt((State.Goods g) -> g.goods_salenum).reversed());
            }
            Map<String, Object> data = map("goods_list", rows(r, page(found, r.page())));
            State.Store store = st.store(storeId);
            if (store != null) {
                data.put("store_name", store.store_name);
                data.put("store_logo", r.img(store.store_logo));
                data.put("store_represent", String.valueOf(storeSales(st, storeId)));
            }
            return ok("获取成功", data);
        });

        s.on("searchfind", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Goods g : bySales(st.commons())) {
                if (list.size() < 8) {
                    list.add(map("goods_id", g.goods_id, "goods_name", g.goods_name));
                }
            }
            return ok("获取成功", list);
        });

        s.on("goodstuff", r -> ok("获取成功", map("recommend_list", rows(r, page(bySales(st.commons()), r.page())))));

        s.on("recommend", r -> {
            List<State.Goods> list = new ArrayList<>();
            for (State.Goods g : st.commons()) {
                if (g.recommend) {
                    list.add(g);
                }
            }
            return ok("获取成功", map("recommend_list", rows(r, list)));
        });

        s.on("groupbuy_list", r -> {
            List<State.Goods> list = new ArrayList<>();
            for (State.Goods g : st.commons()) {
                if (g.groupbuy_hours > 0) {
                    list.add(g);
                }
            }
            return ok("获取成功", map("groupbuy_list", rows(r, page(list, r.page()))));
        });

        s.on("starmerchant", r -> {
            State.Member m = r.memberOrNull();
            List<Object> list = new ArrayList<>();
            for (State.Store store : st.stores) {
                if (store.star) {
                    State.Goods best = null;
                    for (State.Goods g : bySales(st.commons())) {
                        best = best == null && g.store_id == store.store_id ? g : best;
                    }
                    list.add(map("store_id", store.store_id, "store_name", store.store_name, "store_logo", r.img(store.store_logo),
                            "attention_store", m != null && m.fav_stores.contains(store.store_id) ? 1 : 0,
                            "goods_list", best == null ? null : goodsRow(r, best)));
                }
            }
            return ok("获取成功", page(list, r.page()));
        });

        s.on("langya_bang", r -> {
            List<State.Member> ranked = new ArrayList<>();
            Map<Integer, Integer> sold = new LinkedHashMap<>();
            for (State.Represent rep : st.represents) {
                sold.merge(rep.represent_initiator_id, rep.represent_success_limit, Integer::sum);
            }
            for (State.Member m : st.members) {
                if (sold.getOrDefault(m.member_id, 0) > 0) {
                    ranked.add(m);
                }
            }
            ranked.sort(Comparator.comparing((State.Member m) -> sold.get(m.member_id)).reversed());
            List<Object> list = new ArrayList<>();
            for (State.Member m : ranked) {
                list.add(map("represent_initiator_name", AccountApi.name(m), "member_avatar", r.img(m.member_avatar),
                        "num", String.valueOf(sold.get(m.member_id))));
            }
            return ok("获取成功", list);
        });

        s.on("business_school", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Article a : st.articles) {
                if (r.num("ac_id") == 0 || a.ac_id == r.num("ac_id")) {
                    list.add(map("article_title", a.article_title, "article_pic", r.img(a.article_pic),
                            "article_content", a.article_content, "article_time", String.valueOf(a.article_time)));
                }
            }
            return ok("获取成功", map("article_list", page(list, r.page())));
        });

        s.on("goods_details", r -> {
            State.Goods g = st.goods(r.num("goods_id"));
            if (g == null) {
                return fail("商品不存在");
            }
            State.Member m = r.memberOrNull();
            State.Store store = st.store(g.store_id);
            Map<String, Object> spec = new LinkedHashMap<>(), specName = new LinkedHashMap<>(), specValue = new LinkedHashMap<>();
            for (int i = 1; i <= 3; i++) {
                String style = "style" + i;
                spec.put(style, map("id", g.spec.size() >= i ? g.spec.get(i - 1) : ""));
                specName.put(style, g.spec_name.getOrDefault(style, ""));
                specValue.put(style, g.spec_value.getOrDefault(style, new ArrayList<>()));
            }
            StringBuilder body = new StringBuilder();
            for (String p : g.body) {
                body.append("<p>").append(p).append("</p>");
            }
            for (String img : g.images) {
                body.append("<p><img src=\"").append(r.img(img)).append("\"/></p>");
            }
            int endorsed = 0;
            List<Object> represents = new ArrayList<>();
            for (int i = st.represents.size() - 1; i >= 0; i--) {
                State.Represent rep = st.represents.get(i);
                st.refresh(rep);
                if (st.goods(rep.represent_goods_id).goods_commonid == g.goods_commonid) {
                    endorsed += rep.represent_limit;
                    if (rep.represent_state == 1) {
                        State.Member initiator = st.member(rep.represent_initiator_id);
                        represents.add(map("represent_id", rep.represent_id, "represent_initiator_name", AccountApi.name(initiator),
                                "represent_member_avatar", r.img(initiator.member_avatar),
                                "points_level_name", st.level(initiator.member_points).level_name,
                                "diff_limit", String.valueOf(rep.represent_limit - rep.represent_success_limit)));
                    }
                }
            }
            List<State.Evaluation> reviews = reviews(st, g, 0);
            List<Object> latest = new ArrayList<>();
            for (State.Evaluation e : reviews.subList(0, Math.min(2, reviews.size()))) {
                latest.add(reviewRow(r, st, e));
            }
            List<Object> specList = new ArrayList<>();
            for (State.Goods sku : st.goods) {
                if (sku.goods_commonid == g.goods_commonid) {
                    specList.add(map("url", r.img(sku.images.get(0))));
                }
            }
            Map<String, Object> goods = map("goods_id", g.goods_id, "goods_commonid", String.valueOf(g.goods_commonid),
                    "goods_name", g.goods_name, "goods_image", r.img(g.images.get(0)), "goods_price", State.money(g.goods_price),
                    "goods_marketprice", State.money(g.goods_marketprice), "goods_promotion_price", State.money(g.goods_promotion_price),
                    "goods_storage", g.goods_storage, "goods_salenum", String.valueOf(g.goods_salenum), "adv_img", r.img("adv_" + g.store_id + ".png"),
                    "promotion_type", g.groupbuy_hours > 0 ? "groupbuy" : "", "promotion_end_time", String.valueOf(groupbuyEnd(g)),
                    "mobile_body", body.toString(), "service", st.site.service, "represent_limit", String.valueOf(endorsed),
                    "attention_goods", m != null && m.fav_goods.contains(g.goods_id) ? 1 : 0, "store_id", g.store_id,
                    "attention_store", m != null && m.fav_stores.contains(g.store_id) ? 1 : 0,
                    "goods_spec", spec, "spec_name", specName, "spec_value", specValue);
            return ok("获取成功", map("goods", goods, "goods_image", r.imgs(g.images),
                    "goods_evaluate_info", map("all", String.valueOf(reviews.size()), "geval_type_list", reviewTypes(st, g)),
                    "goods_represent_list", represents, "evaluategoodslist", latest, "spec_list", specList,
                    "store_list", map("store_qq", store.store_qq, "store_ww", store.store_ww)));
        });

        s.on("goods_specification", r -> {
            Set<String> wanted = new HashSet<>();
            for (String id : r.str("style_id", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!id.isEmpty() && !id.equals("null")) {
                    wanted.add(id);
                }
            }
            for (State.Goods g : st.goods) {
                if (g.goods_commonid == r.num("goods_commonid") && new HashSet<>(g.spec).equals(wanted)) {
                    return ok("获取成功", map("goods_id", String.valueOf(g.goods_id), "goods_storage", g.goods_storage));
                }
            }
            return fail("该规格暂无商品");
        });

        s.on("evaluategoodstype", r -> {
            State.Goods g = st.goods(r.num("goods_id"));
            return g == null ? fail("商品不存在") : ok("获取成功", map("geval_type_list", reviewTypes(st, g)));
        });

        s.on("evaluategoods", r -> {
            State.Goods g = st.goods(r.num("goods_id"));
            if (g == null) {
                return fail("商品不存在");
            }
            List<Object> list = new ArrayList<>();
            for (State.Evaluation e : page(reviews(st, g, r.num("geval_type")), r.page())) {
                Map<String, Object> row = reviewRow(r, st, e);
                row.put("geval_goodsname", st.goods(e.geval_goodsid).goods_name);
                row.put("geval_scores", e.geval_scores);
                row.put("geval_image", map("geval_image", r.imgs(e.geval_image)));
                list.add(row);
            }
            return ok("获取成功", map("evaluategoodslist", list));
        });

        s.on("favoritesgoods", r -> {
            State.Member m = r.member();
            int id = r.num("fid");
            if (st.goods(id) == null) {
                return fail("商品不存在");
            }
            if (m.fav_goods.remove(Integer.valueOf(id))) {
                return ok("取消成功", null);
            }
            m.fav_goods.add(id);
            return ok("收藏成功", null);
        });

        s.on("favoritesstore", r -> {
            State.Member m = r.member();
            int id = r.num("fid");
            if (st.store(id) == null) {
                return fail("店铺不存在");
            }
            if (m.fav_stores.remove(Integer.valueOf(id))) {
                return ok("取消成功", null);
            }
            m.fav_stores.add(id);
            return ok("关注成功", null);
        });

        s.on("fglist", r -> {
            State.Member m = r.member();
            List<Integer> ids = new ArrayList<>(m.fav_goods);
            Collections.reverse(ids);
            Map<Integer, List<Object>> byStore = new LinkedHashMap<>();
            for (int id : page(ids, r.page())) {
                State.Goods g = st.goods(id);
                byStore.computeIfAbsent(g.store_id, k -> new ArrayList<>()).add(goodsRow(r, g));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, List<Object>> e : byStore.entrySet()) {
                State.Store store = st.store(e.getKey());
                list.add(map("store_name", store.store_name, "store_logo", r.img(store.store_logo), "favorites_list", e.getValue()));
            }
            return ok("获取成功", map("favorites", list));
        });

        s.on("fslist", r -> {
            State.Member m = r.member();
            List<Integer> ids = new ArrayList<>(m.fav_stores);
            Collections.reverse(ids);
            List<Object> list = new ArrayList<>();
            for (int id : page(ids, r.page())) {
                State.Store store = st.store(id);
                List<Object> goods = new ArrayList<>();
                for (State.Goods g : bySales(st.commons())) {
                    if (g.store_id == id && goods.size() < 3) {
                        goods.add(goodsRow(r, g));
                    }
                }
                list.add(map("store_id", id, "store", map("store_name", store.store_name, "store_logo", r.img(store.store_logo),
                        "store_sales", String.valueOf(storeSales(st, id))), "goods_list", goods));
            }
            return ok("获取成功", map("favorites_list", list));
        });
    }

    /** The fields the goods lists read. */
    static Map<String, Object> goodsRow(ShopServer.Req r, State.Goods g) {
        String tag = g.groupbuy_hours > 0 ? "限时抢购" : g.represent_group ? "幸运拼" : g.blind_box ? "盲盒" : "";
        return map("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_image", r.img(g.images.get(0)),
                "goods_price", State.money(g.goods_price), "goods_marketprice", State.money(g.goods_marketprice),
                "goods_promotion_price", State.money(g.goods_promotion_price), "goods_salenum", String.valueOf(g.goods_salenum),
                "goods_advword", g.goods_advword, "goods_promotion_name", tag, "store_name", r.state.store(g.store_id).store_name);
    }

    private static List<Object> rows(ShopServer.Req r, List<State.Goods> goods) {
        List<Object> list = new ArrayList<>();
        for (State.Goods g : goods) {
            list.add(goodsRow(r, g));
        }
        return list;
    }

    /** Goods commons in the category (with its sub-categories; 0 = all) whose name or slogan holds the keyword. */
    private static List<State.Goods> find(State st, int cateId, String keyword, boolean pkOnly) {
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : st.commons()) {
            boolean inCategory = cateId == 0 || g.gc_id == cateId || st.category(g.gc_id).gc_parent_id == cateId;
            boolean matches = keyword == null || g.goods_name.contains(keyword) || g.goods_advword.contains(keyword)
                    || st.category(g.gc_id).gc_name.contains(keyword);
            if (inCategory && matches && (!pkOnly || g.represent_group)) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<State.Goods> bySales(List<State.Goods> goods) {
        List<State.Goods> list = new ArrayList<>(goods);
        list.sort(Comparator.comparingInt((State.Goods g) -> g.goods_salenum).reversed());
        return list;
    }

    private static int storeSales(State st, int storeId) {
        int sold = 0;
        for (State.Goods g : st.commons()) {
            sold += g.store_id == storeId ? g.goods_salenum : 0;
        }
        return sold;
    }

    /** The end of the running flash sale: it starts again every groupbuy_hours. */
    static long groupbuyEnd(State.Goods g) {
        while (g.groupbuy_hours > 0 && g.promotion_end_time <= State.now()) {
            g.promotion_end_time += g.groupbuy_hours * 3600L;
        }
        return g.promotion_end_time;
    }

    private static final List<String> REVIEW_TYPES = Arrays.asList("全部", "好评", "中评", "差评");

    /** Reviews of all skus of the goods, newest first; type 1 good (4-5 stars), 2 middling (3), 3 bad (1-2). */
    private static List<State.Evaluation> reviews(State st, State.Goods g, int type) {
        List<State.Evaluation> list = new ArrayList<>();
        for (State.Evaluation e : st.evaluations) {
            int score = e.geval_scores;
            boolean ofType = type == 0 || (type == 1 && score >= 4) || (type == 2 && score == 3) || (type == 3 && score <= 2);
            if (st.goods(e.geval_goodsid).goods_commonid == g.goods_commonid && ofType) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((State.Evaluation e) -> e.geval_addtime).reversed());
        return list;
    }

    private static List<Object> reviewTypes(State st, State.Goods g) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < REVIEW_TYPES.size(); i++) {
            list.add(map("geval_name", REVIEW_TYPES.get(i), "count", String.valueOf(reviews(st, g, i).size())));
        }
        return list;
    }

    private static Map<String, Object> reviewRow(ShopServer.Req r, State st, State.Evaluation e) {
        State.Member m = st.member(e.geval_frommemberid);
        String name = AccountApi.name(m);
        return map("geval_frommembername", e.geval_isanonymous == 1 ? name.charAt(0) + "***" : name,
                "member_avatar", r.img(m.member_avatar), "points_level_name", st.level(m.member_points).level_name,
                "geval_content", e.geval_content, "geval_addtime", String.valueOf(e.geval_addtime));
    }
}
