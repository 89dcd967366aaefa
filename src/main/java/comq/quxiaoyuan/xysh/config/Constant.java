/*
 * Holds app-wide constants: a default page size, the API host and a key name.
 */
package comq.quxiaoyuan.xysh.config;

/**
 * 常量。
 *
 */
public class Constant {
    public static final int DEFAULT_PAGE_SIZE = 10;

    public static String API_HOST = "https://campus.alipay-eco.com/";

    public static final String FROM = "from";

}
