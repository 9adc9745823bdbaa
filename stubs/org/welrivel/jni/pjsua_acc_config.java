/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

/** Account settings: id is the account's own URI ("Name" <sip:user@domain>); an empty reg_uri means no REGISTER. */
public class pjsua_acc_config {
    private String id = "";
    private String reg_uri = "";
    private String proxy = "";
    private String username = "";
    private String password = "";
    private int reg_timeout;
    private String contact_params = "";
    private String contact_uri_params = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReg_uri() {
        return reg_uri;
    }

    public void setReg_uri(String regUri) {
        this.reg_uri = regUri == null ? "" : regUri;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy == null ? "" : proxy;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getReg_timeout() {
        return reg_timeout;
    }

    public void setReg_timeout(int regTimeout) {
        this.reg_timeout = regTimeout;
    }

    public String getContact_params() {
        return contact_params;
    }

    public void setContact_params(String params) {
        this.contact_params = params == null ? "" : params;
    }

    public String getContact_uri_params() {
        return contact_uri_params;
    }

    public void setContact_uri_params(String params) {
        this.contact_uri_params = params == null ? "" : params;
    }
}
