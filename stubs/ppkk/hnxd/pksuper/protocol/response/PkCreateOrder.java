/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project.
 */
package ppkk.hnxd.pksuper.protocol.response;

public class PkCreateOrder {

    private String order_sn;
    private String order_info;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_info() {
        return order_info;
    }
}
