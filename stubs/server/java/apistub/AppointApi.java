package apistub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import apistub.ApiServer.Reply;
import apistub.ApiServer.Req;

/**
 * Appointments: menus, the managed list, detail, verify, cancel and comments. A manager, or a
 * clerk who is no stylist, sees the salon's appointments; a stylist sees his own.
 */
final class AppointApi implements ApiServer.Api {

    private static final int WAITING = 6;
    private static final int DONE = 4;
    private static final int CANCELLED = 3;

    private final ApiServer server;
    private final Seed data;

    AppointApi(ApiServer server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Reply handle(String path, Req req) {
        switch (path) {
            case "v1/appoint/menus":
                server.clerk(req);
                return menus();
            case "v3/appoint/manage":
                return manage(server.clerk(req), req);
            case "v1/appoint/detail":
                return detail(server.clerk(req), req);
            case "v1/appoint/verify":
                return verify(server.clerk(req), req);
            case "v1/appoint/cancel":
                return cancel(server.clerk(req), req);
            case "v1/appoint/getComments":
                return comments(server.clerk(req), req);
            default:
                return null;
        }
    }

    private Reply menus() {
        List<Object> list = new ArrayList<Object>();
        for (Seed.Menu m : data.appointMenus) {
            list.add(ApiServer.map("appoint_menu_id", m.appointMenuId, "tab_name", m.tabName));
        }
        return Reply.ok(list);
    }

    /**
     * keyword matches the customer's name or handset, sort_field is a date, sort_order a menu id.
     * stat counts the keyword/date matches of each menu; the items are the page of the asked
     * menu, latest appointment first.
     */
    private Reply manage(Seed.Clerk clerk, Req req) {
        String keyword = req.get("keyword");
        String dateText = req.get("sort_field");
        LocalDate date = Seed.parseDate(dateText);
        List<Seed.Appointment> matches = new ArrayList<Seed.Appointment>();
        for (Seed.Appointment a : visible(clerk)) {
            Seed.Customer c = data.customer(a.customerId);
            if (!keyword.isEmpty() && !(c.name.contains(keyword) || c.handset.contains(keyword))) continue;
            if (!dateText.isEmpty() && !Seed.dateOf(a.appointTime).equals(date)) continue;
            matches.add(a);
        }
        Collections.sort(matches, new Comparator<Seed.Appointment>() {
            @Override
            public int compare(Seed.Appointment x, Seed.Appointment y) {
                return Long.compare(y.appointTime, x.appointTime);
            }
        });

        List<Object> stat = new ArrayList<Object>();
        for (Seed.Menu m : data.appointMenus) {
            int count = 0;
            for (Seed.Appointment a : matches) if (m.statuses.contains(a.status)) count++;
            stat.add(ApiServer.map("appoint_menu_id", m.appointMenuId, "count", count));
        }

        List<Seed.Appointment> items = matches;
        if (!req.get("sort_order").isEmpty()) {
            Seed.Menu menu = null;
            for (Seed.Menu m : data.appointMenus) {
                if (String.valueOf(m.appointMenuId).equals(req.get("sort_order"))) menu = m;
            }
            items = new ArrayList<Seed.Appointment>();
            for (Seed.Appointment a : matches) {
                if (menu != null && menu.statuses.contains(a.status)) items.add(a);
            }
        }
        List<Object> page = new ArrayList<Object>();
        for (Seed.Appointment a : ApiServer.page(items, req.getInt("offset", 0), req.getInt("limit", 20))) {
            page.add(itemJson(a));
        }
        return Reply.ok(ApiServer.map("appoint_items", page, "stat", stat));
    }

    private Reply detail(Seed.Clerk clerk, Req req) {
        Seed.Appointment a = find(clerk, req);
        return a == null ? Reply.fail("预约不存在") : Reply.ok(detailJson(a));
    }

    /** The security code of a waiting appointment turns it into done, not yet evaluated. */
    private Reply verify(Seed.Clerk clerk, Req req) {
        Seed.Appointment a = find(clerk, req);
        if (a == null) return Reply.fail("预约不存在");
        if (a.status != WAITING) return Reply.fail("该预约不是待验证状态");
        if (!a.secCode.equals(req.get("sec_code"))) return Reply.fail("验证码错误");
        a.status = DONE;
        a.isEvaluate = "0";
        return Reply.ok("验证成功", "");
    }

    private Reply cancel(Seed.Clerk clerk, Req req) {
        Seed.Appointment a = find(clerk, req);
        if (a == null) return Reply.fail("预约不存在");
        if (a.status != WAITING) return Reply.fail("该预约不能取消");
        a.status = CANCELLED;
        return Reply.ok("预约已取消", "");
    }

    private Reply comments(Seed.Clerk clerk, Req req) {
        Seed.Appointment a = find(clerk, req);
        if (a == null) return Reply.fail("预约不存在");
        String userName = data.customer(a.customerId).name;
        List<Object> list = new ArrayList<Object>();
        for (Seed.Comment c : data.comments) {
            if (c.appointId.equals(a.appointId)) {
                list.add(ApiServer.map("comment_id", c.commentId, "content", c.content, "star", c.star,
                        "user_name", userName, "created_at", a.appointTime + c.hoursAfter * 3600L));
            }
        }
        return Reply.ok(ApiServer.map("comments", list));
    }

    private List<Seed.Appointment> visible(Seed.Clerk clerk) {
        boolean salonWide = clerk.isAdmin == 1 || clerk.stylistId == null || clerk.stylistId.isEmpty();
        List<Seed.Appointment> list = new ArrayList<Seed.Appointment>();
        for (Seed.Appointment a : data.appointments) {
            if (salonWide ? clerk.salonId.equals(data.salonOfStylist(a.stylistId)) : clerk.stylistId.equals(a.stylistId)) {
                list.add(a);
            }
        }
        return list;
    }

    private Seed.Appointment find(Seed.Clerk clerk, Req req) {
        for (Seed.Appointment a : visible(clerk)) {
            if (a.appointId.equals(req.get("appoint_id"))) return a;
        }
        return null;
    }

    /** One row of the list (AppointmentInfo). */
    private Map<String, Object> itemJson(Seed.Appointment a) {
        Seed.Customer c = data.customer(a.customerId);
        Seed.Service s = data.service(a.serviceId);
        return ApiServer.map("appoint_id", a.appointId, "username", c.name, "handset", c.handset,
                "status", a.status, "service_name", s.serviceName, "salon_service_name", s.salonServiceName,
                "appoint_time", a.appointTime, "avatar_path", server.url(c.avatarPath),
                "is_evaluate", a.isEvaluate, "until_store", a.untilStore);
    }

    /** The detail (StaffDetail: OrderBean plus gender, barber and until_store). */
    private Map<String, Object> detailJson(Seed.Appointment a) {
        Seed.Customer c = data.customer(a.customerId);
        return ApiServer.map("appoint_id", a.appointId, "order_code", a.orderCode, "name", c.name,
                "handset", c.handset, "gender", c.gender, "appoint_time", a.appointTime,
                "service", CatalogApi.serviceJson(server, data.service(a.serviceId)),
                "comments", a.comments == null ? "" : a.comments, "status", String.valueOf(a.status),
                "is_evaluate", a.isEvaluate, "until_store", a.untilStore,
                "barber", CatalogApi.stylistJson(server, data.stylist(a.stylistId)));
    }
}
