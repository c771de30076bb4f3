// Stand-in for Gson (short name q), handing on to com.google.gson.Gson.
package b.a.b;

import com.google.gson.Gson;

public class q {

    private final Gson gson = new Gson();

    // toJson
    public String a(Object value) {
        return gson.toJson(value);
    }

    // fromJson
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
