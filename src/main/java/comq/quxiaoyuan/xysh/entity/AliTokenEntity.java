package comq.quxiaoyuan.xysh.entity;

/**
 * 支付宝网关换取 token 的返回；调用方尚未读取其中字段
 */
public class AliTokenEntity {
}
