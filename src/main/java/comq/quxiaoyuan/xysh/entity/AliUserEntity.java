package comq.quxiaoyuan.xysh.entity;

/**
 * 支付宝网关用户信息的返回；调用方尚未读取其中字段
 */
public class AliUserEntity {
}
