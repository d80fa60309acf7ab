/*
 * Stand-in shop server, not part of the app: session, login, password and account paths
 * (AccountServiceApi, GetSessionIdHelper).
 */
package stub.server;

import com.google.gson.JsonObject;

import stub.server.Data.Forget;
import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.str;

final class AccountApi {

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private AccountApi() {
    }

    static void register(ShopServer server) {
        final Data data = server.data;
        final JsonObject account = data.account;

        server.get("/shop/api/site/account/login/get-sessionid", req -> {
            Session s = new Session(data.newId(16));
            data.sessions.put(s.id, s);
            return ok("session_id", s.id);
        });

        server.post("/api/site/account/login/post", req -> {
            String name = req.need("account", "请输入账号");
            String password = req.need("password", "请输入密码");
            // Only the single seed account in data.account can log in here, matched by its
            // username, mobile or email. A real shop server checks against its own store of many
            // users.
            boolean known = name.equals(str(account, "username")) || name.equals(str(account, "mobile"))
                    || name.equals(str(account, "email"));
            if (!known || !password.equals(str(account, "password"))) {
                throw fail("账号或密码错误");
            }
            return logIn(data, req);
        });

        // WeChat login likewise succeeds only for the unionid stored on that one seed account.
        server.post("/shop/apps/manageapp/manage/account/wechat-login-unionid", req -> {
            String unionid = req.need("unionid", "缺少unionid");
            if (!unionid.equals(str(account, "unionid"))) {
                throw fail("该微信未绑定账号");
            }
            return logIn(data, req);
        });

        server.get("/shop/apps/manageapp/manage/account/init", req -> {
            JsonObject agreement = data.section("agreement");
            JsonObject brief = new JsonObject();
            brief.add("status", agreement.get("status"));
            brief.add("user_title", agreement.get("user_title"));
            brief.add("privacy_title", agreement.get("privacy_title"));
            return ok("wechat_login", bool(data.settings, "wechat_login"), "agreement", brief);
        });

        server.get("/shop/apps/manageapp/manage/agreement/get", req -> ok("agreement", data.section("agreement")));

        server.get("/api/site/account/forget", req -> {
            String id = data.newId(16);
            data.forgets.put(id, new Forget());
            JsonObject settings = new JsonObject();
            settings.add("questions", data.settings.get("security_questions"));
            return ok("session_id", id, "settings", settings);
        });

        server.post("/api/site/account/verify-code/send", req -> {
            String type = codeType(req);
            Forget f = forget(data, req);
            String key = data.captchaKey(req);
            String captcha = data.captchas.remove(key);
            String typed = req.param("captcha_code");
            if (captcha == null || typed == null || !captcha.equalsIgnoreCase(typed.trim())) {
                throw fail("图形验证码错误，请点击图片刷新");
            }
            boolean mobile = "mobile".equals(type);
            String to = req.need("account", mobile ? "请输入手机号" : "请输入邮箱");
            if (!to.equals(str(account, type))) {
                throw fail(mobile ? "该手机号未绑定账号" : "该邮箱未绑定账号");
            }
            f.account = account;
            f.type = type;
            f.code = data.digits(6);
            f.codeExpires = System.currentTimeMillis() + CODE_LIFETIME_MS;
            f.verified = false;
            data.log("verify code for " + to + ": " + f.code);
            return ok("message", "验证码已发送");
        });

        server.post("/api/site/account/forget/verify-code", req -> {
            Forget f = forget(data, req);
            if ("username".equals(req.param("type"))) {
                if (!req.need("account", "请输入账号").equals(str(account, "username"))) {
                    throw fail("账号不存在");
                }
                checkAnswer(account, req);
                f.account = account;
                f.type = "username";
            } else {
                checkCode(f, codeType(req), req);
                if (!req.need("account", "请输入账号").equals(str(f.account, f.type))) {
                    throw fail("账号与接收验证码的账号不一致");
                }
            }
            f.verified = true;
            return ok("message", "验证通过");
        });

        server.post("/api/site/account/forget/post", req -> {
            Forget f = forget(data, req);
            String type = req.param("type");
            if (!f.verified || type == null || !type.equals(f.type)) {
                throw fail("请先完成身份验证");
            }
            if ("username".equals(type)) {
                checkAnswer(f.account, req);
            } else {
                checkCode(f, type, req);
            }
            f.account.addProperty("password", newPassword(req, "password"));
            data.forgets.remove(req.param("session_id"));
            return ok("message", "密码已重置");
        });

        server.post("/api/site/account/change-password", req -> {
            Session s = data.login(req);
            if (!req.need("original_password", "请输入原密码").equals(str(s.account, "password"))) {
                throw fail("原密码错误");
            }
            s.account.addProperty("password", newPassword(req, "new_password"));
            s.account = null;
            s.shop = null;
            s.store = null;
            return ok("message", "密码已修改，请重新登录");
        });

        // Ends the login in the session; the session id stays usable for the next login.
        server.post("/api/site/account/logout", req -> {
            Session s = data.session(req);
            if (s != null) {
                s.account = null;
                s.shop = null;
                s.store = null;
            }
            return ok("message", "已退出登录");
        });

        server.post("/shop/apps/manageapp/manage/token/set", req -> {
            Session s = data.login(req);
            s.pushToken = req.need("app_token", "缺少app_token");
            return ok();
        });

        server.get("/shop/manage/setting/operator/get-login-user", req -> {
            Session s = data.inShop(req);
            JsonObject operator = s.shop.getAsJsonObject("operator");
            String role = str(s.shop, s.store != null ? "store_role" : "role");
            JsonObject roleObj = data.section("roles").getAsJsonObject(role);
            return ok("uid", s.account.get("uid"), "username", str(s.account, "username"),
                    "mobile", str(s.account, "mobile"), "email", str(s.account, "email"),
                    "nickName", str(s.account, "nickname"), "account_type", str(s.account, "account_type"),
                    "manage_id", str(operator, "manage_id"), "manager_contact", str(operator, "contact"),
                    "manager_contact_mobile", str(operator, "mobile"), "role_name", str(roleObj, "role_name"),
                    "app_wechat_login", bool(data.settings, "wechat_login"),
                    "open_unionid", str(s.account, "unionid"), "open_nickname", str(s.account, "open_nickname"));
        });
    }

    /** Binds the seed account to the caller's session (shop choice starts over). */
    static Object logIn(Data data, Req req) {
        Session s = data.session(req);
        if (s == null) {
            throw fail("会话已失效，请重新打开应用");
        }
        s.account = data.account;
        data.lastLogin = s.id;
        s.shop = null;
        s.store = null;
        return ok("message", "登录成功", "uid", s.account.get("uid"), "is_merch", s.account.get("is_merch"),
                "account", str(s.account, "username"), "unionid", str(s.account, "unionid"));
    }

    private static Forget forget(Data data, Req req) {
        String id = req.param("session_id");
        Forget f = id == null ? null : data.forgets.get(id);
        if (f == null) {
            throw fail("找回密码已过期，请返回重新进入");
        }
        return f;
    }

    private static String codeType(Req req) {
        String type = req.param("type");
        if (!"mobile".equals(type) && !"email".equals(type)) {
            throw fail("不支持的找回方式");
        }
        return type;
    }

    private static void checkCode(Forget f, String type, Req req) {
        if (f.code == null || !type.equals(f.type)) {
            throw fail("请先获取验证码");
        }
        if (System.currentTimeMillis() > f.codeExpires) {
            throw fail("验证码已过期，请重新获取");
        }
        if (!f.code.equals(req.param("verify_code"))) {
            throw fail("验证码错误");
        }
    }

    private static void checkAnswer(JsonObject account, Req req) {
        if (!req.need("question", "请选择安全问题").equals(str(account, "question"))
                || !req.need("answer", "请输入答案").trim().equals(str(account, "answer"))) {
            throw fail("安全问题或答案错误");
        }
    }

    private static String newPassword(Req req, String name) {
        String password = req.need(name, "请输入新密码");
        if (password.length() < 6) {
            throw fail("密码至少6位");
        }
        return password;
    }
}
