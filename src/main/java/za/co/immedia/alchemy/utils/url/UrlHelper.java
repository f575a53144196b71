package za.co.immedia.alchemy.utils.url;

public class UrlHelper {

    private static UrlHelper instance;

    private UrlHelper() {
    }

    public static synchronized UrlHelper getInstance() {
        if (instance == null) {
            instance = new UrlHelper();
        }
        return instance;
    }

    /**
     * Joins a base URL and a path with exactly one slash between them.
     */
    public String buildUrl(String baseUrl, String path) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (path.startsWith("/") ? path : "/" + path);
    }
}
