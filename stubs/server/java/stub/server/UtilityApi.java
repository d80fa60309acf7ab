/*
 * Stand-in shop server, not part of the app: the captcha image, file uploads and the attachment
 * files they (and the seed's images section) are served from.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.Random;

import stub.server.ShopServer.Raw;
import stub.server.ShopServer.Req;
import stub.server.ShopServer.Upload;

import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.png;

final class UtilityApi {

    /** Seven-segment digits: segments a..g lit for 0..9. */
    private static final String[] DIGITS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
    /** Segment a..g as x1,y1,x2,y2 in a 1 wide, 2 high cell. */
    private static final int[][] SEGMENTS = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};

    private UtilityApi() {
    }

    static void register(ShopServer server) throws IOException {
        final Data data = server.data;
        JsonObject images = data.section("images");
        if (images != null) {
            for (Map.Entry<String, JsonElement> e : images.entrySet()) {
                data.attachments.put(e.getKey(), png(square(Color.decode(e.getValue().getAsString()))));
            }
        }

        server.get("/utility/captcha/get", req -> {
            String text = data.digits(4);
            data.captchas.put(data.captchaKey(req), text);
            data.log("captcha for session " + data.captchaKey(req) + ": " + text);
            int width = Math.min(400, Math.max(40, req.intParam("width", 130)));
            int height = Math.min(200, Math.max(20, req.intParam("height", 50)));
            return new Raw("image/png", png(captcha(text, width, height)));
        });

        ShopServer.Handler upload = req -> {
            data.login(req);
            Upload file = req.files.get("file");
            if (file == null || file.bytes.length == 0) {
                throw fail("请选择要上传的文件");
            }
            String name = file.filename == null ? "" : file.filename;
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
            String path = ("video".equals(req.param("type")) ? "videos/" : "images/") + data.newId(8) + ext;
            data.attachments.put(path, file.bytes);
            JsonObject result = new JsonObject();
            result.addProperty("path", path);
            result.addProperty("url", data.attachmentUrl(path));
            return ok("data", result);
        };
        server.post("/utility/attachment/upload", upload);
        server.post("/utility/attachment/mobile/upload", upload);

        server.getPrefix("/attachment/", (Req req) -> {
            String path = req.path.substring("/attachment/".length());
            byte[] bytes = data.attachments.get(path);
            if (bytes == null) {
                throw fail(404, "no such attachment: " + path);
            }
            String type = URLConnection.guessContentTypeFromName(path);
            return new Raw(type == null ? "application/octet-stream" : type, bytes);
        });
    }

    private static BufferedImage captcha(String text, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, w, h);
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setColor(new Color(0x333333));
        g.setStroke(new BasicStroke(Math.max(2f, h / 12f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int cell = w / text.length();
        int dw = cell / 2;
        int half = h / 3;
        int top = (h - 2 * half) / 2;
        for (int i = 0; i < text.length(); i++) {
            int x = i * cell + (cell - dw) / 2;
            for (char seg : DIGITS[text.charAt(i) - '0'].toCharArray()) {
                int[] s = SEGMENTS[seg - 'a'];
                g.drawLine(x + s[0] * dw, top + s[1] * half, x + s[2] * dw, top + s[3] * half);
            }
        }
        g.dispose();
        return img;
    }

    private static BufferedImage square(Color color) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(35, 35, 50, 50);
        g.dispose();
        return img;
    }
}
