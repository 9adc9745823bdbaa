package unnamed;

/**
 * SIP registration state published by SipRegistrationManager. ERROR carries the code and message of the last
 * failure; they are set on the shared constant before it is published.
 */
public enum RegistrationState {
    UNREGISTERED("N\u00e3o registrado"),
    REGISTERING("Registrando\u2026"),
    REGISTERED("Registrado"),
    UNREGISTERING("Desregistrando\u2026"),
    ERROR("Erro"),
    LOST_CONNECTION("Sem conex\u00e3o");

    private final String text;
    private int errorCode;
    private String errorMessage;

    RegistrationState(String text) {
        this.text = text;
    }

    public final String getLabel() {
        if (this == ERROR && (errorCode != 0 || errorMessage != null)) {
            return text + " " + errorCode + " " + (errorMessage != null ? errorMessage : "");
        }
        return text;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
