// Part of the tuozhe API server stand-in: the course page (featured course, course list) and the
// recommended video series.
package server;

import com.google.gson.JsonObject;

import java.util.List;

class CourseRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/curriculum_list", CourseRoutes::courses);
        server.on("Lists/video_lists", r -> Req.ok(Req.obj("Recommend",
                Req.all(r.store.match("videos", "recommend", "1"), v -> Req.pick(v, "id", "title", "logo")))));
    }

    /** data.banner: the featured course; data.lists[]: the others; both {group_id,logo,name,lecturer,created_at (sec),user_count}. */
    static JsonObject courses(Req r) {
        List<JsonObject> rows = r.store.all("courses");
        JsonObject banner = r.store.find("courses", "banner", "1");
        rows.remove(banner);
        JsonObject data = new JsonObject();
        data.add("banner", banner == null ? new JsonObject() : course(banner));
        data.add("lists", Req.all(rows, CourseRoutes::course));
        return Req.ok(data);
    }

    static JsonObject course(JsonObject c) {
        return Req.pick(c, "group_id", "logo", "name", "lecturer", "created_at", "user_count");
    }
}
