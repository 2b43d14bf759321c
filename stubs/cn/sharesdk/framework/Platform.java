package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK sign-in platform. No sign-in service can be reached here, so authorize
 * reports an error to the listener, saying so.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** No account is ever stored here, so there is nothing to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new IllegalStateException("no " + name + " sign-in service can be reached here"));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
