/*
 * Private fields with getters only, so they can be filled only by reflection, as Gson does. A key
 * missing from the JSON leaves null, false or 0.0.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 支付方式，由服务端的json解析而来
 */
public class PayType {

    private String payway;
    private String name;
    private boolean choice;
    private float mem_rate;

    public String getPayway() {
        return payway;
    }

    public String getName() {
        return name;
    }

    public boolean isChoice() {
        return choice;
    }

    public float getMem_rate() {
        return mem_rate;
    }
}
