package org.welrivel.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SipUri {

    /**
     * The display name before '<' and anything after '>', such as header parameters, are dropped.
     */
    private static final Pattern NAME_ADDR = Pattern.compile("^[^<]*<([^>]*)>.*$");
    /**
     * The user ends at '@'; a ';' or '>' before the '@', or no '@' at all, means no match, and the
     * URI comes back whole.
     */
    private static final Pattern USER = Pattern.compile("^(?:sips?:)?([^@;>]*)@.*$", Pattern.CASE_INSENSITIVE);

    private SipUri() {
    }

    /** The URI of a name-addr ("Bob" <sip:1002@host> gives sip:1002@host); anything else unchanged. */
    public static String getCanonicalSipContact(String contact) {
        if (contact == null) {
            return null;
        }
        Matcher m = NAME_ADDR.matcher(contact.trim());
        return m.matches() ? m.group(1) : contact.trim();
    }

    /** The user part of a SIP URI or name-addr (sip:1002@host gives 1002); anything else unchanged. */
    public static String getUserPart(String contact) {
        String uri = getCanonicalSipContact(contact);
        if (uri == null) {
            return null;
        }
        Matcher m = USER.matcher(uri);
        return m.matches() ? m.group(1) : uri;
    }
}
