/*
 * Six public strings, null until set. cp_order_sn is the same name GameActivity uses as its
 * order-query key.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 订单
 */
public class Order {
    public String order_id;

    public String cp_order_sn;

    public String amount;

    public String product_id;

    public String product_name;

    public String attach;
}
