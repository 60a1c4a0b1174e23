package shopserver;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

/**
 * Pictures: the placeholder images under /img/, and photo uploads. qiniutoken / qiniutoken_other
 * hand out an upload token and a storage key; the app's Qiniu SDK then posts the file as
 * multipart/form-data (token, key, file) to "/" of its upload host, which is this server when
 * Authority.QINIU_UP points here. Stored files are served back under /upload/.
 */
class UploadApi {

    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static void register(ShopServer s) {
        ShopServer.Api token = r -> {
            State.Member m = r.member();
            String folder = r.str("orgion", "image").replaceAll("[^A-Za-z0-9_]", "");
            String key = "upload/" + folder + "/" + m.member_id + "_" + State.now() + "_" + s.state.nextId() + ".jpg";
            String policy = "{\"scope\":\"mounteverest:" + key + "\",\"deadline\":" + (State.now() + 3600) + "}";
            String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            String uploadToken = "shopstandin:" + BuyingApi.hash("upload", encoded) + ":" + encoded;
            s.state.upload_tokens.put(uploadToken, key);
            return ok("获取成功", map("token", uploadToken, "pic_path", key, "pic_name", key));
        };
        s.on("qiniutoken", token);
        s.on("qiniutoken_other", token);
    }

    /** The upload the Qiniu SDK sends: stored under its key when the token was handed out for that key. */
    static void receive(ShopServer s, ShopServer.Req r, HttpExchange ex) throws IOException {
        String key = s.state.upload_tokens.get(r.str("token", ""));
        ex.getResponseHeaders().set("X-Reqid", BuyingApi.hash("reqid", String.valueOf(System.nanoTime())));
        Object answer;
        int code;
        if (key == null || (r.str("key") != null && !key.equals(r.str("key")))) {
            code = 401;
            answer = map("error", "bad token");
        } else {
            s.state.uploads.put(key, r.file);
            code = 200;
            answer = map("hash", BuyingApi.hash("file", new String(r.file, StandardCharsets.ISO_8859_1)), "key", key);
        }
        ShopServer.send(ex, code, "application/json", ShopServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder picture for an image name: a square of one colour made from the name, with a darker frame. */
    static byte[] image(String name) {
        return IMAGES.computeIfAbsent(name, n -> {
            Color fill = Color.getHSBColor((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.92f);
            int frame = fill.darker().getRGB();
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    boolean edge = x < 8 || y < 8 || x >= 232 || y >= 232;
                    img.setRGB(x, y, edge ? frame : fill.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
