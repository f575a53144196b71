package za.co.immedia.alchemy;

/**
 * Build settings, read by name through BuildConfigHelper. The billboard server's address comes from
 * the fabrik.app.base.url system property, so a run can point it at a server on this machine.
 */
public final class BuildConfig {
    public static final String FABRIK_APP_BASE_URL = System.getProperty("fabrik.app.base.url", "http://localhost:8080/");

    private BuildConfig() {
    }
}
