package org.welrivel.utils.network;

/** Network kinds the SIP service may use; ANY allows every connected network. */
public enum NetworkType {
    ANY("Any network"),
    WIFI("Wi-Fi"),
    MOBILE("Mobile data"),
    ETHERNET("Ethernet"),
    VPN("VPN"),
    OTHER("Other");

    /**
     * A display label only; no code here matches on it.
     */
    public final String desc;

    NetworkType(String desc) {
        this.desc = desc;
    }
}
