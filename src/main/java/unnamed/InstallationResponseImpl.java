package unnamed;

/**
 * Immutable value with five nullable fields; equals and hashCode both cover all five.
 */
public final class InstallationResponseImpl extends InstallationResponse {
    public final String uri;
    public final String fid;
    public final String refreshToken;
    public final AuthToken authToken;
    public final InstallationResponse.ResponseCode responseCode;

    /**
     * The marker is ignored; only the Builder passes it, always as null.
     */
    public InstallationResponseImpl(String uri, String fid, String refreshToken, AuthToken authToken,
            InstallationResponse.ResponseCode responseCode, AccessMarker marker) {
        this(uri, fid, refreshToken, authToken, responseCode);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        // Compares through the getters, so any InstallationResponse with equal fields counts as
        // equal, not only this class.
        if (o instanceof InstallationResponse) {
            InstallationResponse other = (InstallationResponse) o;
            String uri = this.uri;
            // A null field equals only a null field.
            if (uri == null ? other.getUri() == null : uri.equals(other.getUri())) {
                String fid = this.fid;
                if (fid == null ? other.getFid() == null : fid.equals(other.getFid())) {
                    String refreshToken = this.refreshToken;
                    if (refreshToken == null ? other.getRefreshToken() == null : refreshToken.equals(other.getRefreshToken())) {
                        AuthToken authToken = this.authToken;
                        if (authToken == null ? other.getAuthToken() == null : authToken.equals(other.getAuthToken())) {
                            InstallationResponse.ResponseCode responseCode = this.responseCode;
                            if (responseCode == null ? other.getResponseCode() == null : responseCode.equals(other.getResponseCode())) {
                                return result;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String uri = this.uri;
        // 0xf4243 is 1000003. Each step XORs in a field hash and multiplies by 1000003, wrapping
        // on overflow; a null field counts as 0. This must keep the same fields as equals().
        int hash = ((uri == null ? 0 : uri.hashCode()) ^ 0xf4243) * 1000003;
        String fid = this.fid;
        int hash1 = (hash ^ (fid == null ? 0 : fid.hashCode())) * 1000003;
        String refreshToken = this.refreshToken;
        int hash2 = (hash1 ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        AuthToken authToken = this.authToken;
        int hash3 = (hash2 ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        InstallationResponse.ResponseCode responseCode = this.responseCode;
        // The last field is XORed in without a further multiply.
        return hash3 ^ (responseCode != null ? responseCode.hashCode() : 0);
    }

    public InstallationResponseImpl(String uri, String fid, String refreshToken, AuthToken authToken,
            InstallationResponse.ResponseCode responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public AuthToken getAuthToken() {
        return authToken;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public InstallationResponse.ResponseCode getResponseCode() {
        return responseCode;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "InstallationResponse{uri=" + uri + ", fid=" + fid + ", refreshToken=" + refreshToken + ", authToken=" + authToken
                + ", responseCode=" + responseCode + "}";
    }

    /**
     * Nothing is required and build() checks nothing, so any field left unset stays null.
     */
    public static final class Builder extends InstallationResponse.Builder {
        public String uri;
        public String fid;
        public String refreshToken;
        public AuthToken authToken;
        public InstallationResponse.ResponseCode responseCode;

        @Override
        public InstallationResponse build() {
            return new InstallationResponseImpl(uri, fid, refreshToken, authToken, responseCode, null);
        }

        @Override
        public InstallationResponse.Builder setAuthToken(AuthToken authToken) {
            this.authToken = authToken;
            return this;
        }

        @Override
        public InstallationResponse.Builder setFid(String fid) {
            this.fid = fid;
            return this;
        }

        @Override
        public InstallationResponse.Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public InstallationResponse.Builder setResponseCode(InstallationResponse.ResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public InstallationResponse.Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
