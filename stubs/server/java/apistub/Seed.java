package apistub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's data: an in-memory copy of seed.json. Relative days (appointments, orders) and
 * months (salaries) are resolved against today, the date when the seed is loaded; the reports
 * use the same today, so a run across midnight stays consistent.
 */
final class Seed {

    static class Salon {
        String salonId, salonName, avatarPath, imagePath;
        double groupBalance, shareBalance;
    }

    static class Clerk {
        String clerkId, handset, password, salonId, stylistId, clerkName, clerkType, avatarPath, createdAt, status;
        int isAdmin;
        JsonObject rbac;
        transient String registrationId;
    }

    static class Stylist {
        String stylistId, salonId, stylistName, gender, titleName, avatarPath, birthday, age, stars, profile, handset;
        boolean isAppoint;
        List<String> serviceIds = new ArrayList<String>();
    }

    static class Customer {
        String customerId, name, handset, gender, avatarPath;
        boolean vip;
    }

    static class Service {
        String serviceId, salonId, serviceName, salonServiceName, minPrice, maxPrice, maxStorePrice, avatarPath;
    }

    static class Menu {
        int appointMenuId;
        String tabName;
        List<Integer> statuses = new ArrayList<Integer>();
    }

    static class Appointment {
        String appointId, orderCode, customerId, serviceId, stylistId, time, isEvaluate, secCode, comments;
        int day, status;
        boolean untilStore;
        transient long appointTime;
    }

    static class Comment {
        String commentId, appointId, content;
        int star, hoursAfter;
    }

    /** kind: service, goods, card_open, card_topup; pay: cash, cup, card, appoint_card, appoint_online. */
    static class Order {
        String customerId, stylistId, kind, pay, scope;
        int daysAgo;
        double amount;
        boolean specified;
        transient LocalDate date;
    }

    static class Salary {
        String stylistId;
        int monthsAgo;
        double base, specified, round, develop, goods, openCard, prepaidCard;
        transient YearMonth month;
    }

    static class Tag {
        String tagId, tagName, avatarPath;
    }

    static class TagGroup {
        String tagTypeName;
        List<Tag> children = new ArrayList<Tag>();
    }

    static class Work {
        String stylistWorksId, stylistId, salonId, worksName, worksDesc;
        List<String> tagIds = new ArrayList<String>();
        List<String> images = new ArrayList<String>();
    }

    static class Message {
        String messageId, clerkId;
        int appointMenuId;
        boolean read;
    }

    static class Version {
        String packageName, versionName, versionSummary, fileUrl;
        int versionCode, needUpdate;
    }

    List<Salon> salons = new ArrayList<Salon>();
    List<Clerk> clerks = new ArrayList<Clerk>();
    List<Stylist> stylists = new ArrayList<Stylist>();
    List<Customer> customers = new ArrayList<Customer>();
    List<Service> services = new ArrayList<Service>();
    List<Menu> appointMenus = new ArrayList<Menu>();
    List<Appointment> appointments = new ArrayList<Appointment>();
    List<Comment> comments = new ArrayList<Comment>();
    List<Order> orders = new ArrayList<Order>();
    List<Salary> salaries = new ArrayList<Salary>();
    List<TagGroup> tagGroups = new ArrayList<TagGroup>();
    List<Work> works = new ArrayList<Work>();
    List<Message> messages = new ArrayList<Message>();
    List<Version> versions = new ArrayList<Version>();
    transient LocalDate today;

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    static Seed load(File file) throws IOException {
        Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
        Seed seed;
        try {
            seed = GSON.fromJson(in, Seed.class);
        } finally {
            in.close();
        }
        LocalDate today = seed.today = LocalDate.now();
        for (Appointment a : seed.appointments) {
            a.appointTime = seconds(today.plusDays(a.day), LocalTime.parse(a.time));
        }
        for (Order o : seed.orders) {
            o.date = today.minusDays(o.daysAgo);
            if (o.scope == null) o.scope = "group";
        }
        for (Salary s : seed.salaries) {
            s.month = YearMonth.from(today).minusMonths(s.monthsAgo);
        }
        for (Work w : seed.works) {
            if (w.salonId == null) w.salonId = stylistSalon(seed, w.stylistId);
        }
        return seed;
    }

    /** seed.json: -Dapistub.seed, else stubs/server/seed.json above the working or class directory. */
    static File locate() {
        String prop = System.getProperty("apistub.seed");
        if (prop != null) return new File(prop);
        List<File> starts = new ArrayList<File>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(Seed.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no class location: the working directory alone is searched
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) return f;
            }
        }
        throw new IllegalStateException("seed.json not found (set -Dapistub.seed)");
    }

    static long seconds(LocalDate date, LocalTime time) {
        return date.atTime(time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static long seconds(LocalDate date) {
        return seconds(date, LocalTime.MIDNIGHT);
    }

    static LocalDate dateOf(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * A date as the app sends it (a trimmed parameter): "yyyy-MM-dd", "yyyy-M-d", "yyyy-M" (the
     * 1st) or seconds. Null for "", "0" or an unreadable value.
     */
    static LocalDate parseDate(String s) {
        try {
            if (s.matches("\\d+")) return Long.parseLong(s) == 0 ? null : dateOf(Long.parseLong(s));
            String[] p = s.split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String stylistSalon(Seed seed, String stylistId) {
        Stylist s = seed.stylist(stylistId);
        return s == null ? null : s.salonId;
    }

    Salon salon(String id) {
        for (Salon s : salons) if (s.salonId.equals(id)) return s;
        return null;
    }

    Stylist stylist(String id) {
        for (Stylist s : stylists) if (s.stylistId.equals(id)) return s;
        return null;
    }

    Customer customer(String id) {
        for (Customer c : customers) if (c.customerId.equals(id)) return c;
        return null;
    }

    Service service(String id) {
        for (Service s : services) if (s.serviceId.equals(id)) return s;
        return null;
    }

    Clerk clerkByHandset(String handset) {
        for (Clerk c : clerks) if (c.handset.equals(handset)) return c;
        return null;
    }

    Tag tag(String id) {
        for (TagGroup g : tagGroups) for (Tag t : g.children) if (t.tagId.equals(id)) return t;
        return null;
    }

    Work work(String id) {
        for (Work w : works) if (w.stylistWorksId.equals(id)) return w;
        return null;
    }

    List<Stylist> stylistsOf(String salonId) {
        List<Stylist> list = new ArrayList<Stylist>();
        for (Stylist s : stylists) if (s.salonId.equals(salonId)) list.add(s);
        return list;
    }

    /** The salon's orders dated from..to, both inclusive. */
    List<Order> ordersOf(String salonId, LocalDate from, LocalDate to) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (salonId.equals(stylistSalon(this, o.stylistId)) && !o.date.isBefore(from) && !o.date.isAfter(to)) {
                list.add(o);
            }
        }
        return list;
    }

    String salonOfStylist(String stylistId) {
        return stylistSalon(this, stylistId);
    }

    /** Max id + 1 of the given ids, as text. */
    static String nextId(List<String> ids) {
        int max = 0;
        for (String id : ids) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }
}
