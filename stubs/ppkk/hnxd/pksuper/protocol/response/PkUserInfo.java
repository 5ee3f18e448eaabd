/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project.
 */
package ppkk.hnxd.pksuper.protocol.response;

public class PkUserInfo {

    private String publish_user_id;
    private String cp_user_token;

    public void setPublish_user_id(String publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }
}
