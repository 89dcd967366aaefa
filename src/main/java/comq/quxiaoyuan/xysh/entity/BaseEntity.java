/*
 * Generic response wrapper whose fields have no setters. They are filled by reflection from the
 * JSON keys code, message and datas.
 */
package comq.quxiaoyuan.xysh.entity;

/**
 * 服务端返回的统一结构：code、message 与数据 datas
 */
public class BaseEntity<T> {
    private String code;
    private String message;
    private T datas;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getDatas() {
        return datas;
    }
}
