package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.ApiServer.Reply;
import apistub.ApiServer.Req;

/** Sign-in, sign-up, SMS codes, passwords, push binding, messages and the app version. */
final class AccountApi implements ApiServer.Api {

    private final ApiServer server;
    private final Seed data;

    AccountApi(ApiServer server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Reply handle(String path, Req req) {
        switch (path) {
            case "v4/clerk/signin":
                return signIn(req);
            case "v1/code/send":
                return sendCode(req);
            case "v1/clerk/resetPassword":
                return resetPassword(req);
            case "v1/clerk/signup":
                return signUp(req);
            case "v1/android/version/latest":
                return latestVersion(req);
            case "v1/clerk/updatePassword":
                return updatePassword(server.clerk(req), req);
            case "v1/binding/save":
                return bind(server.clerk(req), req, true);
            case "v1/binding/delete":
                return bind(server.clerk(req), req, false);
            case "v1/message/newest":
                return newestMessages(server.clerk(req));
            case "crm/v2/message/readMsg":
                return readMessage(server.clerk(req), req);
            default:
                return null;
        }
    }

    /** handset + MD5 of the password; 1001 for a wrong password. */
    private Reply signIn(Req req) {
        Seed.Clerk clerk = data.clerkByHandset(req.get("handset"));
        if (clerk == null) return Reply.fail("该手机号未注册");
        if (!clerk.password.equalsIgnoreCase(req.get("password"))) return new Reply(1001, "密码错误", "");
        String token = server.issueToken(clerk);
        return Reply.ok("登录成功", ApiServer.map("token", token, "user", clerkJson(clerk, token), "rbac", clerk.rbac));
    }

    /** type 1 (sign-up) needs a new handset, type 2 (password reset) a registered one. */
    private Reply sendCode(Req req) {
        String handset = req.get("handset");
        String type = req.get("type");
        if (handset.isEmpty()) return Reply.fail("请输入手机号");
        boolean registered = data.clerkByHandset(handset) != null;
        if ("1".equals(type)) {
            if (registered) return Reply.fail("该手机号已注册");
        } else if ("2".equals(type)) {
            if (!registered) return Reply.fail("该手机号未注册");
        } else {
            return Reply.fail("验证码类型错误");
        }
        server.issueSmsCode(handset, type);
        return Reply.ok("验证码已发送", "");
    }

    private Reply resetPassword(Req req) {
        String handset = req.get("handset");
        Seed.Clerk clerk = data.clerkByHandset(handset);
        if (clerk == null) return Reply.fail("该手机号未注册");
        if (req.get("new_password").isEmpty()) return Reply.fail("请输入新密码");
        if (!server.useSmsCode(handset, "2", req.get("verify_code"))) return Reply.fail("验证码错误");
        clerk.password = req.get("new_password").toLowerCase();
        return Reply.ok("密码已重置", "");
    }

    /** Creates a salon and its first clerk, a manager with every permission. */
    private Reply signUp(Req req) {
        String handset = req.get("handset");
        if (req.get("salon_name").isEmpty() || req.get("clerk_name").isEmpty() || handset.isEmpty()
                || req.get("password").isEmpty() || req.get("verify_code").isEmpty()) {
            return Reply.fail("请填写完整的注册信息");
        }
        if (data.clerkByHandset(handset) != null) return Reply.fail("该手机号已注册");
        if (!server.useSmsCode(handset, "1", req.get("verify_code"))) return Reply.fail("验证码错误");

        List<String> ids = new ArrayList<String>();
        for (Seed.Salon s : data.salons) ids.add(s.salonId);
        Seed.Salon salon = new Seed.Salon();
        salon.salonId = Seed.nextId(ids);
        salon.salonName = req.get("salon_name");
        salon.avatarPath = "images/salon_" + salon.salonId + ".png";
        salon.imagePath = "images/salon_bg.png";
        data.salons.add(salon);

        ids.clear();
        for (Seed.Clerk c : data.clerks) ids.add(c.clerkId);
        Seed.Clerk clerk = new Seed.Clerk();
        clerk.clerkId = Seed.nextId(ids);
        clerk.handset = handset;
        clerk.password = req.get("password").toLowerCase();
        clerk.salonId = salon.salonId;
        clerk.stylistId = "";
        clerk.clerkName = req.get("clerk_name");
        clerk.clerkType = "1";
        clerk.avatarPath = "images/clerk_" + clerk.clerkId + ".png";
        clerk.createdAt = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        clerk.status = "1";
        clerk.isAdmin = 1;
        clerk.rbac = fullRights();
        data.clerks.add(clerk);
        return Reply.ok("注册成功", ApiServer.map("clerk_id", clerk.clerkId, "salon_id", salon.salonId));
    }

    private Reply updatePassword(Seed.Clerk clerk, Req req) {
        String handset = req.get("handset");
        if (!handset.isEmpty() && !handset.equals(clerk.handset)) return Reply.fail("手机号与登录账号不符");
        if (!clerk.password.equalsIgnoreCase(req.get("old_password"))) return Reply.fail("原密码错误");
        String next = req.get("new_password");
        if (next.isEmpty()) return Reply.fail("请输入新密码");
        if (!next.equalsIgnoreCase(req.get("repeat_password"))) return Reply.fail("两次输入的密码不一致");
        clerk.password = next.toLowerCase();
        return Reply.ok("密码已修改", "");
    }

    private Reply bind(Seed.Clerk clerk, Req req, boolean save) {
        String id = req.get("registration_id");
        if (id.isEmpty()) return Reply.fail("缺少registration_id");
        if (save) {
            clerk.registrationId = id;
        } else if (id.equals(clerk.registrationId)) {
            clerk.registrationId = null;
        }
        return Reply.ok("");
    }

    /** The clerk's unread count, and the appointment menu of the latest unread message (0: none). */
    private Reply newestMessages(Seed.Clerk clerk) {
        int count = 0;
        int menuId = 0;
        for (Seed.Message m : data.messages) {
            if (m.clerkId.equals(clerk.clerkId) && !m.read) {
                count++;
                menuId = m.appointMenuId;
            }
        }
        return Reply.ok(ApiServer.map("count", count, "appoint_menu_id", menuId));
    }

    private Reply readMessage(Seed.Clerk clerk, Req req) {
        for (Seed.Message m : data.messages) {
            if (m.messageId.equals(req.get("message_id")) && m.clerkId.equals(clerk.clerkId)) {
                m.read = true;
                return Reply.ok("");
            }
        }
        return Reply.fail("消息不存在");
    }

    private Reply latestVersion(Req req) {
        for (Seed.Version v : data.versions) {
            if (v.packageName.equals(req.get("package_name"))) {
                return Reply.ok(ApiServer.map("versionCode", v.versionCode, "versionName", v.versionName,
                        "versionSummary", v.versionSummary, "fileUrl", server.url(v.fileUrl), "needUpdate", v.needUpdate));
            }
        }
        return Reply.fail("没有该应用的版本信息");
    }

    /** The user object of the sign-in answer (brivotec ClerkBean). */
    private Map<String, Object> clerkJson(Seed.Clerk c, String token) {
        return ApiServer.map("clerk_id", c.clerkId, "handset", c.handset, "salon_id", c.salonId,
                "stylist_id", c.stylistId, "clerk_name", c.clerkName, "clerk_type", c.clerkType,
                "is_admin", c.isAdmin, "creation_date", c.createdAt, "avatar_path", server.url(c.avatarPath),
                "created_at", c.createdAt, "create_user_id", "", "updated_at", c.createdAt, "update_user_id", "",
                "status", c.status, "token", token);
    }

    private static JsonObject fullRights() {
        JsonObject sidebar = new JsonObject();
        for (String key : new String[]{"Manager Index", "Staff Index", "Appointment Reminders"}) {
            sidebar.addProperty(key, true);
        }
        JsonObject dashboard = new JsonObject();
        for (String key : new String[]{"Booking Management", "Reconciliation Results", "Wage Inquiry",
                "Work Management", "Reconciliation Report"}) {
            dashboard.addProperty(key, true);
        }
        JsonObject rbac = new JsonObject();
        rbac.add("app_sidebar", sidebar);
        rbac.add("app_dashboard", dashboard);
        return rbac;
    }
}
