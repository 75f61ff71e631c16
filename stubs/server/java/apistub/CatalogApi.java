package apistub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apistub.ApiServer.Reply;
import apistub.ApiServer.Req;

/**
 * Works (list, view, add, update, delete), style tags, file upload and the salon's services. A
 * manager, or a clerk who is no stylist, manages the salon's works; a stylist his own.
 */
final class CatalogApi implements ApiServer.Api {

    private final ApiServer server;
    private final Seed data;

    CatalogApi(ApiServer server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Reply handle(String path, Req req) throws IOException {
        switch (path) {
            case "v1/upload/Files":
                return upload(req);
            case "v1/works/list":
                return list(server.clerk(req), req);
            case "v1/works/view":
                return view(server.clerk(req), req);
            case "v1/works/addWorks":
                return save(server.clerk(req), req, null);
            case "v1/works/update":
                Seed.Clerk clerk = server.clerk(req);
                Seed.Work work = find(clerk, req);
                return work == null ? Reply.fail("作品不存在") : save(clerk, req, work);
            case "v1/works/deleteWorks":
                return delete(server.clerk(req), req);
            case "v1/tag/list":
                server.clerk(req);
                return tags();
            case "v1/services/list":
                return services(server.clerk(req), req);
            default:
                return null;
        }
    }

    /** Newest first. */
    private Reply list(Seed.Clerk clerk, Req req) {
        List<Seed.Work> mine = visible(clerk);
        Collections.reverse(mine);
        List<Object> list = new ArrayList<Object>();
        for (Seed.Work w : ApiServer.page(mine, req.getInt("offset", 0), req.getInt("limit", 20))) {
            list.add(workJson(w));
        }
        return Reply.ok(list);
    }

    private Reply view(Seed.Clerk clerk, Req req) {
        Seed.Work w = find(clerk, req);
        return w == null ? Reply.fail("作品不存在") : Reply.ok(workJson(w));
    }

    /**
     * Adds a work (work == null) of the clerk, or updates one; tag_ids and pic_urls are
     * comma-joined. An update without tag_ids or pic_urls keeps those it had.
     */
    private Reply save(Seed.Clerk clerk, Req req, Seed.Work work) {
        String name = req.get("works_name");
        if (name.isEmpty()) return Reply.fail("请输入作品名称");
        List<String> tagIds = split(req.get("tag_ids"));
        for (String id : tagIds) {
            if (data.tag(id) == null) return Reply.fail("标签不存在：" + id);
        }
        List<String> pics = split(req.get("pic_urls"));
        boolean adding = work == null;
        if (adding && pics.isEmpty()) return Reply.fail("请上传作品图片");
        if (adding) {
            List<String> ids = new ArrayList<String>();
            for (Seed.Work w : data.works) ids.add(w.stylistWorksId);
            work = new Seed.Work();
            work.stylistWorksId = Seed.nextId(ids);
            work.stylistId = clerk.stylistId == null ? "" : clerk.stylistId;
            work.salonId = clerk.salonId;
            data.works.add(work);
        }
        work.worksName = name;
        work.worksDesc = req.get("works_desc");
        if (req.params.containsKey("tag_ids")) work.tagIds = tagIds;
        if (!pics.isEmpty()) work.images = pics;
        return Reply.ok(adding ? "发布成功" : "修改成功", ApiServer.map("stylist_works_id", work.stylistWorksId));
    }

    private Reply delete(Seed.Clerk clerk, Req req) {
        Seed.Work w = find(clerk, req);
        if (w == null) return Reply.fail("作品不存在");
        data.works.remove(w);
        return Reply.ok("删除成功", "");
    }

    private Reply tags() {
        List<Object> groups = new ArrayList<Object>();
        for (Seed.TagGroup g : data.tagGroups) {
            List<Object> children = new ArrayList<Object>();
            for (Seed.Tag t : g.children) {
                children.add(ApiServer.map("tag_id", t.tagId, "tag_name", t.tagName, "avatar_path", server.url(t.avatarPath)));
            }
            groups.add(ApiServer.map("tag_type_name", g.tagTypeName, "children", children));
        }
        return Reply.ok(groups);
    }

    /** Multipart files[1..n]; answers the list of their URLs. */
    private Reply upload(Req req) throws IOException {
        if (req.files.isEmpty()) return Reply.fail("没有上传文件");
        List<String> urls = new ArrayList<String>();
        for (ApiServer.Part p : req.files) urls.add(server.storeUpload(p));
        return Reply.ok("上传成功", urls);
    }

    /** The services of salon_id (default: the clerk's salon), paged. */
    private Reply services(Seed.Clerk clerk, Req req) {
        String salonId = req.get("salon_id").isEmpty() ? clerk.salonId : req.get("salon_id");
        List<Seed.Service> all = new ArrayList<Seed.Service>();
        for (Seed.Service s : data.services) if (s.salonId.equals(salonId)) all.add(s);
        List<Object> list = new ArrayList<Object>();
        for (Seed.Service s : ApiServer.page(all, req.getInt("offset", 0), req.getInt("limit", 10))) {
            list.add(serviceJson(server, s));
        }
        return Reply.ok(ApiServer.map("services", list, "total", all.size()));
    }

    private List<Seed.Work> visible(Seed.Clerk clerk) {
        boolean salonWide = clerk.isAdmin == 1 || clerk.stylistId == null || clerk.stylistId.isEmpty();
        List<Seed.Work> list = new ArrayList<Seed.Work>();
        for (Seed.Work w : data.works) {
            if (salonWide ? clerk.salonId.equals(w.salonId) : clerk.stylistId.equals(w.stylistId)) list.add(w);
        }
        return list;
    }

    private Seed.Work find(Seed.Clerk clerk, Req req) {
        for (Seed.Work w : visible(clerk)) {
            if (w.stylistWorksId.equals(req.get("stylist_works_id"))) return w;
        }
        return null;
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<String>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }

    /** WorkEntity: image_path is the first photo, items all photos. */
    private Map<String, Object> workJson(Seed.Work w) {
        List<Object> tags = new ArrayList<Object>();
        for (String id : w.tagIds) {
            Seed.Tag t = data.tag(id);
            if (t != null) tags.add(ApiServer.map("tag_id", t.tagId, "tag_name", t.tagName));
        }
        List<Object> items = new ArrayList<Object>();
        for (String image : w.images) items.add(ApiServer.map("url", server.url(image)));
        Seed.Stylist s = data.stylist(w.stylistId);
        return ApiServer.map("stylist_works_id", w.stylistWorksId, "works_name", w.worksName,
                "works_desc", w.worksDesc, "image_path", w.images.isEmpty() ? "" : server.url(w.images.get(0)),
                "stylist_id", w.stylistId, "stylist_name", s == null ? "" : s.stylistName,
                "tags", tags, "items", items);
    }

    /** ServiceItemBean. */
    static Map<String, Object> serviceJson(ApiServer server, Seed.Service s) {
        return ApiServer.map("service_id", s.serviceId, "service_name", s.serviceName,
                "salon_service_name", s.salonServiceName, "min_price", s.minPrice, "max_price", s.maxPrice,
                "max_store_price", s.maxStorePrice, "avatar_path", server.url(s.avatarPath));
    }

    /** StylistProfile (StylistBean plus handset, is_appoint, status and services). */
    static Map<String, Object> stylistJson(ApiServer server, Seed.Stylist s) {
        if (s == null) return null;
        List<Object> services = new ArrayList<Object>();
        for (String id : s.serviceIds) {
            Seed.Service service = server.data.service(id);
            if (service != null) services.add(serviceJson(server, service));
        }
        return ApiServer.map("stylist_id", s.stylistId, "stylist_name", s.stylistName, "gender", s.gender,
                "avatar_path", server.url(s.avatarPath), "birthday", s.birthday, "profile", s.profile,
                "stars", s.stars, "title_name", s.titleName, "age", s.age, "handset", s.handset,
                "is_appoint", s.isAppoint, "status", "1", "services", services);
    }
}
