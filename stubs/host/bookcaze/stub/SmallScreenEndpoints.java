/* Part of the stand-in server (see StubServer): the endpoints of the small screens (PDPA consent). */
package bookcaze.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmallScreenEndpoints {
    private static final String[] ANSWERS = {"accept_personel_info", "accept_experience", "accept_development", "accept_promotion"};
    /** The consent answers saved per session id. */
    private static final Map<String, Map<String, String>> consents = new ConcurrentHashMap<>();

    private SmallScreenEndpoints() {
    }

    /** The answers last saved for a session, or null. */
    public static Map<String, String> consentOf(String sessionId) {
        return consents.get(sessionId);
    }

    static void register() {
        StubServer.route("/api/1.2/pdpa.php", request -> {
            String session = request.param("sessionid", "");
            if (session.isEmpty()) {
                request.json("{\"status\":\"error\",\"msg\":\"no session\"}");
                return;
            }
            if ("save".equals(request.param("type"))) {
                Map<String, String> answers = new HashMap<>();
                for (String answer : ANSWERS) {
                    answers.put(answer, request.param(answer, "0"));
                }
                consents.put(session, answers);
            }
            Map<String, String> saved = consents.get(session);
            boolean accepted = saved != null && "1".equals(saved.get("accept_personel_info"));
            request.json("{\"status\":\"success\",\"msg\":\"" + (accepted ? "accept" : "not_accept") + "\"}");
        });
    }
}
