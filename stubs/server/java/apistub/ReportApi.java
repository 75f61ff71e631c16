package apistub;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apistub.ApiServer.Reply;
import apistub.ApiServer.Req;

/**
 * Reports summed from the clerk's salon's orders: statements, dashboards, rankings, and the
 * stylists' salaries. Order kinds: service, goods, card_open, card_topup; pay types: cash, cup,
 * card (member card), appoint_card, appoint_online; customers are vip (member) or fit.
 */
final class ReportApi implements ApiServer.Api {

    private static final String SALES = "service,goods";
    private static final String CARDS = "card_open,card_topup";
    /** Money actually taken, not drawn from a card balance. */
    private static final String RECEIVED = "cash,cup,appoint_online";
    private static final int CANCELLED = 3;

    private final ApiServer server;
    private final Seed data;

    ReportApi(ApiServer server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Reply handle(String path, Req req) {
        switch (path) {
            case "v4/performance/shopPerformanceList":
                return statement(server.clerk(req), req);
            case "v4/performance/ShopMonthPerformanceList":
                return monthRevenue(server.clerk(req), req);
            case "v4/performance/monthlyCustomerAnaly":
                return customerStats(server.clerk(req), req);
            case "v4/performance/home":
                return home(server.clerk(req));
            case "v4/performance/getRanking":
                return ranking(server.clerk(req), req);
            case "v1/dashboard/index":
                return dashboard(server.clerk(req));
            case "v4/stylistSalary/list":
                return salaryList(server.clerk(req), req);
            case "v4/stylistSalary/get":
                return salaryOf(server.clerk(req), req);
            default:
                return null;
        }
    }

    /** PerformanceReport of begin_date..end_date (both inclusive); one date alone is that day, none today. */
    private Reply statement(Seed.Clerk clerk, Req req) {
        LocalDate from = Seed.parseDate(req.get("begin_date"));
        LocalDate to = Seed.parseDate(req.get("end_date"));
        if (from == null) from = to != null ? to : data.today;
        if (to == null) to = from;
        if (to.isBefore(from)) return Reply.fail("结束日期不能早于开始日期");
        List<Seed.Order> orders = data.ordersOf(clerk.salonId, from, to);
        Seed.Salon salon = data.salon(clerk.salonId);
        LocalDate before = from.minusDays(1);
        return Reply.ok(ApiServer.map(
                "performance", ApiServer.map("total_amount", sum(orders, null, null, null),
                        "group_balance", balance(salon, "group", to), "group_balance_last", balance(salon, "group", before),
                        "share_balance", balance(salon, "share", to), "share_balance_last", balance(salon, "share", before)),
                "appoint_linePay", ApiServer.map("linPay_total", sum(orders, null, "appoint_online", null),
                        "fit", sum(orders, null, "appoint_online", false), "vip", sum(orders, null, "appoint_online", true)),
                "appoint_cardPay", ApiServer.map("cardPay_amount", sum(orders, null, "appoint_card", null)),
                "card_pay", ApiServer.map("cardPay_amount", sum(orders, null, "card", null)),
                "card_performance", ApiServer.map("charge_amount", sum(orders, "card_topup", null, null),
                        "create_amount", sum(orders, "card_open", null, null), "total_amount", sum(orders, CARDS, null, null)),
                "vip_performance", customerPerformance(orders, true),
                "fit_performance", customerPerformance(orders, false),
                "cash_pay", payBreakdown(orders, "cash"),
                "cup_pay", payBreakdown(orders, "cup")));
    }

    /** Sales to members (vip) or walk-in customers (fit): paid by member card, and by item. */
    private Map<String, Object> customerPerformance(List<Seed.Order> orders, boolean vip) {
        return ApiServer.map("cardPay_amount", sum(orders, SALES, "card", vip),
                "service_amount", sum(orders, "service", null, vip), "goods_amount", sum(orders, "goods", null, vip),
                "service_receive", sum(orders, "service", RECEIVED, vip), "goods_receive", sum(orders, "goods", RECEIVED, vip),
                "total_amount", sum(orders, SALES, null, vip));
    }

    /** cash_pay / cup_pay: the pay type's total, split into top-up, new card, walk-in and member sales. */
    private Map<String, Object> payBreakdown(List<Seed.Order> orders, String pay) {
        return ApiServer.map(pay + "_total", sum(orders, null, pay, null), "charge_" + pay, sum(orders, "card_topup", pay, null),
                "create_" + pay, sum(orders, "card_open", pay, null), "fit_" + pay, sum(orders, SALES, pay, false),
                "vip_" + pay, sum(orders, SALES, pay, true));
    }

    /** Card balance of the scope (group or share) at the end of the day: seed base + card sales - card payments. */
    private double balance(Seed.Salon salon, String scope, LocalDate upTo) {
        double b = "group".equals(scope) ? salon.groupBalance : salon.shareBalance;
        for (Seed.Order o : data.ordersOf(salon.salonId, LocalDate.MIN, upTo)) {
            if (!scope.equals(o.scope)) continue;
            if (o.kind.startsWith("card_")) {
                b += o.amount;
            } else if (o.pay.equals("card") || o.pay.equals("appoint_card")) {
                b -= o.amount;
            }
        }
        return round(b);
    }

    /** RevenueReport of the month of query_begin (default this month); data has a row per day up to today. */
    private Reply monthRevenue(Seed.Clerk clerk, Req req) {
        YearMonth month = monthOf(req.get("query_begin"));
        List<Seed.Order> orders = data.ordersOf(clerk.salonId, month.atDay(1), month.atEndOfMonth());
        List<Object> days = new ArrayList<Object>();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(data.today); d = d.plusDays(1)) {
            days.add(ApiServer.map("the_date", Seed.seconds(d),
                    "receive_amount", sum(data.ordersOf(clerk.salonId, d, d), null, null, null)));
        }
        return Reply.ok(ApiServer.map(
                "service", ApiServer.map("appoint_receive_total", sum(orders, "service", "appoint_online", null),
                        "appoint_member_total", sum(orders, "service", "appoint_card", null),
                        "service_member_total", sum(orders, "service", "card", null),
                        "service_cup_total", sum(orders, "service", "cup", null),
                        "service_cash_total", sum(orders, "service", "cash", null)),
                "goods", ApiServer.map("goods_member_total", sum(orders, "goods", "card", null),
                        "goods_cup_total", sum(orders, "goods", "cup", null), "goods_cash_total", sum(orders, "goods", "cash", null)),
                "card", ApiServer.map("charge_total", sum(orders, "card_topup", null, null),
                        "create_total", sum(orders, "card_open", null, null)),
                "total", ApiServer.map("service_total", sum(orders, "service", null, null),
                        "goods_total", sum(orders, "goods", null, null), "card_total", sum(orders, CARDS, null, null),
                        "total_amount", sum(orders, null, null, null)),
                "data", days));
    }

    /** CustomerStats of the month of query_begin: service and goods sales counted and summed per kind of customer. */
    private Reply customerStats(Seed.Clerk clerk, Req req) {
        YearMonth month = monthOf(req.get("query_begin"));
        int male = 0, female = 0, specified = 0, unspecified = 0, member = 0, nonmember = 0;
        double maleAmount = 0, femaleAmount = 0, specifiedAmount = 0, unspecifiedAmount = 0, memberAmount = 0, nonmemberAmount = 0;
        for (Seed.Order o : data.ordersOf(clerk.salonId, month.atDay(1), month.atEndOfMonth())) {
            if (!in(SALES, o.kind)) continue;
            Seed.Customer c = data.customer(o.customerId);
            if ("男".equals(c.gender)) {
                male++;
                maleAmount += o.amount;
            } else {
                female++;
                femaleAmount += o.amount;
            }
            if (o.specified) {
                specified++;
                specifiedAmount += o.amount;
            } else {
                unspecified++;
                unspecifiedAmount += o.amount;
            }
            if (c.vip) {
                member++;
                memberAmount += o.amount;
            } else {
                nonmember++;
                nonmemberAmount += o.amount;
            }
        }
        return Reply.ok(ApiServer.map("male", male, "female", female, "specified", specified,
                "unspecified", unspecified, "member", member, "nonmember", nonmember,
                "male_amount", round(maleAmount), "female_amount", round(femaleAmount),
                "specified_amount", round(specifiedAmount), "unspecified_amount", round(unspecifiedAmount),
                "member_amount", round(memberAmount), "nonmember_amount", round(nonmemberAmount)));
    }

    /**
     * AccessInfo. admin_module: this month's performance champion; clerk_module: the clerk's own
     * stylist's place and day/month totals. appoints_rank is the own stylist's place by this
     * month's appointments ("-" for a clerk who is no stylist).
     */
    private Reply home(Seed.Clerk clerk) {
        LocalDate today = data.today;
        LocalDate monthStart = today.withDayOfMonth(1);
        List<Map<String, Object>> ranking = achievements(clerk.salonId, monthStart, today);
        Map<String, Object> own = null;
        for (Map<String, Object> a : ranking) {
            if (a.get("stylist_id").equals(clerk.stylistId)) own = a;
        }
        Map<String, Object> appointRank = ApiServer.map("ranking", appointRank(clerk, YearMonth.from(today)));
        List<Seed.Order> day = stylistOrders(clerk, today, today);
        List<Seed.Order> month = stylistOrders(clerk, monthStart, today);
        return Reply.ok(ApiServer.map("is_admin", clerk.isAdmin,
                "admin_module", ApiServer.map("performance_rank", ranking.isEmpty() ? null : ranking.get(0),
                        "appoints_rank", appointRank),
                "clerk_module", ApiServer.map("performance_rank", own, "appoints_rank", appointRank,
                        "day_customer", ApiServer.map("order_total", String.valueOf(customers(day))),
                        "day_performance", ApiServer.map("total_amount", money(sum(day, null, null, null))),
                        "month_customer", ApiServer.map("order_total", String.valueOf(customers(month))),
                        "month_performance", ApiServer.map("total_amount", money(sum(month, null, null, null))))));
    }

    /** Achievements from begin_time (0 or none: the 1st of this month) to today, paged. */
    private Reply ranking(Seed.Clerk clerk, Req req) {
        LocalDate from = Seed.parseDate(req.get("begin_time"));
        if (from == null) from = data.today.withDayOfMonth(1);
        List<Map<String, Object>> all = achievements(clerk.salonId, from, data.today);
        return Reply.ok(ApiServer.page(all, req.getInt("offset", 0), req.getInt("limit", 20)));
    }

    /** SalonOverview: the salon, its stylists, its first two services and counts. */
    private Reply dashboard(Seed.Clerk clerk) {
        Seed.Salon salon = data.salon(clerk.salonId);
        List<Object> stylists = new ArrayList<Object>();
        for (Seed.Stylist s : data.stylistsOf(salon.salonId)) stylists.add(CatalogApi.stylistJson(server, s));
        List<Object> services = new ArrayList<Object>();
        int serviceCount = 0;
        for (Seed.Service s : data.services) {
            if (!s.salonId.equals(salon.salonId)) continue;
            if (serviceCount++ < 2) services.add(CatalogApi.serviceJson(server, s));
        }
        int appointments = 0;
        Set<String> members = new HashSet<String>();
        for (Seed.Appointment a : data.appointments) {
            if (!salon.salonId.equals(data.salonOfStylist(a.stylistId))) continue;
            appointments++;
            if (data.customer(a.customerId).vip) members.add(a.customerId);
        }
        for (Seed.Order o : data.ordersOf(salon.salonId, LocalDate.MIN, LocalDate.MAX)) {
            if (data.customer(o.customerId).vip) members.add(o.customerId);
        }
        return Reply.ok(ApiServer.map(
                "salon", ApiServer.map("salon_id", salon.salonId, "salon_name", salon.salonName,
                        "avatar_path", server.url(salon.avatarPath), "image_path", server.url(salon.imagePath)),
                "stylists", stylists, "services", services,
                "appoint_amount", String.valueOf(appointments), "service_amount", String.valueOf(serviceCount),
                "stylist_amount", String.valueOf(stylists.size()), "member_amount", String.valueOf(members.size())));
    }

    /** {stylist: [StylistSalary]} of the month of begin_time (default this month), best paid first, paged. */
    private Reply salaryList(Seed.Clerk clerk, Req req) {
        List<Map<String, Object>> rows = salaries(clerk.salonId, monthOf(req.get("begin_time")));
        return Reply.ok(ApiServer.map("stylist", ApiServer.page(rows, req.getInt("offset", 0), req.getInt("limit", 20))));
    }

    /** {stylist: [StylistSalary]} of stylist_id (default the clerk's own) for the month of begin_time; empty when unpaid. */
    private Reply salaryOf(Seed.Clerk clerk, Req req) {
        String stylistId = req.get("stylist_id").isEmpty() ? clerk.stylistId : req.get("stylist_id");
        Seed.Stylist stylist = data.stylist(stylistId == null ? "" : stylistId);
        if (stylist == null || !stylist.salonId.equals(clerk.salonId)) return Reply.fail("美发师不存在");
        List<Object> one = new ArrayList<Object>();
        for (Map<String, Object> row : salaries(clerk.salonId, monthOf(req.get("begin_time")))) {
            if (row.get("stylist_id").equals(stylistId)) one.add(row);
        }
        return Reply.ok(ApiServer.map("stylist", one));
    }

    private List<Map<String, Object>> salaries(String salonId, YearMonth month) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Salary s : data.salaries) {
            Seed.Stylist st = data.stylist(s.stylistId);
            if (!s.month.equals(month) || st == null || !st.salonId.equals(salonId)) continue;
            double service = s.specified + s.round + s.develop;
            rows.add(ApiServer.map("stylist_id", st.stylistId, "avatar_path", server.url(st.avatarPath),
                    "ranking", 0, "stylist_name", st.stylistName, "title_name", st.titleName,
                    "base_amount", s.base,
                    "service_commission", ApiServer.map("total_amount", round(service),
                            "specified_amount", s.specified, "round_amount", s.round, "develop_amount", s.develop),
                    "goods_commission", ApiServer.map("no_raise_cash", s.goods),
                    "open_card_commission", ApiServer.map("no_raise_cash", s.openCard),
                    "prepaid_card_commission", ApiServer.map("no_raise_cash", s.prepaidCard),
                    "salary_total", round(s.base + service + s.goods + s.openCard + s.prepaidCard)));
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Double.compare((Double) y.get("salary_total"), (Double) x.get("salary_total"));
            }
        });
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }

    /** Achievement per stylist of the salon, by amount sold from..to; customers = distinct customers. */
    private List<Map<String, Object>> achievements(String salonId, LocalDate from, LocalDate to) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        final Map<Map<String, Object>, Double> amounts = new IdentityHashMap<Map<String, Object>, Double>();
        for (Seed.Stylist s : data.stylistsOf(salonId)) {
            List<Seed.Order> mine = new ArrayList<Seed.Order>();
            for (Seed.Order o : data.ordersOf(salonId, from, to)) if (o.stylistId.equals(s.stylistId)) mine.add(o);
            double amount = sum(mine, null, null, null);
            Map<String, Object> row = ApiServer.map("ranking", "", "stylist_id", s.stylistId,
                    "stylist_name", s.stylistName, "title_name", s.titleName, "avatar_path", server.url(s.avatarPath),
                    "customer_name", String.valueOf(customers(mine)), "grade", money(amount));
            amounts.put(row, amount);
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Double.compare(amounts.get(y), amounts.get(x));
            }
        });
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", String.valueOf(i + 1));
        return rows;
    }

    /** The place of the clerk's stylist by the month's appointments (cancelled ones not counted). */
    private String appointRank(Seed.Clerk clerk, YearMonth month) {
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        List<String> ids = new ArrayList<String>();
        for (Seed.Stylist s : data.stylistsOf(clerk.salonId)) {
            ids.add(s.stylistId);
            counts.put(s.stylistId, 0);
        }
        for (Seed.Appointment a : data.appointments) {
            if (counts.containsKey(a.stylistId) && a.status != CANCELLED
                    && YearMonth.from(Seed.dateOf(a.appointTime)).equals(month)) {
                counts.put(a.stylistId, counts.get(a.stylistId) + 1);
            }
        }
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                return counts.get(y) - counts.get(x);
            }
        });
        int place = ids.indexOf(clerk.stylistId);
        return place < 0 ? "-" : String.valueOf(place + 1);
    }

    private List<Seed.Order> stylistOrders(Seed.Clerk clerk, LocalDate from, LocalDate to) {
        List<Seed.Order> list = new ArrayList<Seed.Order>();
        for (Seed.Order o : data.ordersOf(clerk.salonId, from, to)) {
            if (o.stylistId.equals(clerk.stylistId)) list.add(o);
        }
        return list;
    }

    /** Sum of the orders of the given kinds and pay types (comma lists; null: any) and customer category (null: any). */
    private double sum(List<Seed.Order> orders, String kinds, String pays, Boolean vip) {
        double total = 0;
        for (Seed.Order o : orders) {
            if (kinds != null && !in(kinds, o.kind)) continue;
            if (pays != null && !in(pays, o.pay)) continue;
            if (vip != null && data.customer(o.customerId).vip != vip) continue;
            total += o.amount;
        }
        return round(total);
    }

    private static int customers(List<Seed.Order> orders) {
        Set<String> ids = new HashSet<String>();
        for (Seed.Order o : orders) ids.add(o.customerId);
        return ids.size();
    }

    private static boolean in(String list, String value) {
        return Arrays.asList(list.split(",")).contains(value);
    }

    private YearMonth monthOf(String text) {
        LocalDate date = Seed.parseDate(text);
        return YearMonth.from(date == null ? data.today : date);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** 3580 → "3580", 12.5 → "12.50". */
    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
