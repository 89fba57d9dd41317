package pro.mellevex.modules.http;

/**
 * Config for app http modules
 */
public class Config {
        /**
         * Base address for http calls. The trailing slash lets relative paths be appended
         * directly.
         */
        public static final String HTTP_BASE_URL = "http://dev.backend.example/";
}
