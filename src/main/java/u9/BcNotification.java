package u9;

import org.json.JSONObject;

/** One entry of the notification feed. */
public class BcNotification {
    public final int id;
    /** news, promotion, order or bcz_gift. */
    public final String type;
    public final String title;
    public final String createdAt;

    public BcNotification(JSONObject json) {
        id = json.optInt("id");
        type = json.optString("type");
        title = json.optString("title");
        createdAt = json.optString("created_at");
    }
}
