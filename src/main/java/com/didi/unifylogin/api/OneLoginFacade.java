package com.didi.unifylogin.api;

/**
 * The one door to the unified login: starting its screens (action), listening to it (function),
 * reading who is signed in (store) and configuring it (config). Callers use several names for the
 * same four APIs; the short ones (a() action, b() store, c() function, d() config) too.
 */
public final class OneLoginFacade {
    public static final ILoginActionApi a = new LoginActionApi();
    public static final ILoginStoreApi b = new LoginStoreApi();
    public static final ILoginFunctionApi c = new LoginFunctionApi();
    public static final ILoginConfigApi d = new LoginConfigApi();
    public static final ILoginFunctionApi function = c;
    public static final ILoginStoreApi store = b;
    public static final ILoginStoreApi loginStore = b;
    private static final StoreCalls STORE_CALLS = new StoreCalls();

    private OneLoginFacade() {
    }

    public static ILoginActionApi getAction() { return a; }

    public static ILoginActionApi getActionApi() { return a; }

    public static ILoginActionApi getLoginAction() { return a; }

    public static ILoginActionApi getVerifyService() { return a; }

    public static ILoginActionApi a() { return a; }

    public static ILoginStoreApi getStore() { return b; }

    public static ILoginStoreApi getStoreApi() { return b; }

    public static ILoginStoreApi getLoginStore() { return b; }

    public static ILoginStoreApi getStatus() { return b; }

    public static ILoginStoreApi getLoginInfo() { return b; }

    public static StoreCalls b() { return STORE_CALLS; }

    public static ILoginFunctionApi getFunction() { return c; }

    public static ILoginFunctionApi getLoginFunction() { return c; }

    public static ILoginFunctionApi getListenerManager() { return c; }

    public static ILoginFunctionApi getListenerRegistry() { return c; }

    public static ILoginFunctionApi getInstance() { return c; }

    public static ILoginFunctionApi c() { return c; }

    public static ILoginConfigApi getConfig() { return d; }

    public static ILoginConfigApi getConfigApi() { return d; }

    public static ILoginConfigApi d() { return d; }

    /**
     * The deferred part of login start-up: gives the store its context when it has none yet and
     * loads the saved login state.
     */
    public static void lazyInit(android.content.Context context) {
        if (com.didi.unifylogin.store.LoginStore.getContext() == null) {
            com.didi.unifylogin.store.LoginStore.setContext(context);
        }
        com.didi.unifylogin.store.LoginStore.getInstance();
    }

    /** The store questions under their short names, as some callers ask them. */
    public static final class StoreCalls {
        /** Signed in now. */
        public boolean a() { return b.isLoginNow(); }

        /** Authorized for the business. */
        public boolean a(int bizId) { return b.isBizAuthorized(bizId); }

        /** The phone. */
        public String b() { return b.getPhone(); }

        /** The token. */
        public String d() { return b.getToken(); }

        /** The token. */
        public String e() { return b.getToken(); }

        /** The uid. */
        public String f() { return b.getUid(); }
    }
}
