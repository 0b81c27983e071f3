/*
 * Stand-in for the network library's engine holder (didinet, not in this tree and served by no registry):
 * one instance that keeps the remote-config and tracking hooks and the fast-connection strategy the app sets.
 */
package didinet;

public class NetEngine {
    private static final NetEngine INSTANCE = new NetEngine();

    /** Read directly by some callers; never null. */
    public ApolloAPI apolloApi = ApolloAPI.NONE;
    private OmegaAPI omegaAPI = OmegaAPI.LOG;
    private Object fastConnection;

    public static NetEngine getInstance() {
        return INSTANCE;
    }

    public ApolloAPI getApolloAPI() {
        return apolloApi;
    }

    public void setApolloAPI(ApolloAPI apolloAPI) {
        this.apolloApi = apolloAPI == null ? ApolloAPI.NONE : apolloAPI;
    }

    public OmegaAPI getOmegaAPI() {
        return omegaAPI;
    }

    public void setOmegaAPI(OmegaAPI omegaAPI) {
        this.omegaAPI = omegaAPI == null ? OmegaAPI.LOG : omegaAPI;
    }

    /** The strategy object (the library's IFastConnection) for opening connections fast. */
    public void setFastConnection(Object fastConnection) {
        this.fastConnection = fastConnection;
    }

    public Object getFastConnection() {
        return fastConnection;
    }
}
