/*
 * Keeps a fixed, in-memory table that maps each service interface or base class to the
 * implementation classes registered for it, plus one factory per implementation class. The static
 * initializer fills both tables through register when the class is first initialized, and no other
 * code in the class changes them afterwards. getImplementations reports which classes are
 * registered for a type, in registration order. createInstance then builds an object of one of
 * those classes by running its factory. Every class in any implementation set also has a factory
 * entry, because register always writes both maps together.
 */
package com.didichuxing.foundation.spi;

import androidx.fragment.app.Fragment;

import com.didi.aoe.bankocr.BankOcrInterceptor;
import com.didi.aoe.core.Interceptor;
import com.didi.beatles.im.api.url.IMBaseUrl;
import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.utils.imageloader.BtsImageLoaderGlideModule;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didi.feeds.AgentServiceInterceptor;
import com.didi.greatwall.frame.component.act.GreatWallEndFlowProcedureComponent;
import com.didi.greatwall.frame.component.act.GreatWallNativeProcedureComponent;
import com.didi.greatwall.frame.component.act.GreatWallWebComponent;
import com.didi.greatwall.frame.component.convert.CarFaceParamsConvert;
import com.didi.greatwall.frame.component.convert.ComponentParamsConvert;
import com.didi.greatwall.frame.component.convert.FaceParamsConvert;
import com.didi.greatwall.frame.component.convert.GodParamsConvert;
import com.didi.greatwall.frame.component.convert.OCRParamsConvert;
import com.didi.greatwall.frame.component.dialog.BottomDialogComponent;
import com.didi.greatwall.frame.component.face.FaceParamsAdapter;
import com.didi.greatwall.frame.component.god.GodParamsAdapter;
import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.component.pre.CardCheckPreComponent;
import com.didi.greatwall.frame.component.procedure.CarFaceProcedure;
import com.didi.greatwall.frame.component.procedure.EndFlowProcedure;
import com.didi.greatwall.frame.component.procedure.FaceProcedure;
import com.didi.greatwall.frame.component.procedure.GodProcedure;
import com.didi.greatwall.frame.component.procedure.H5Procedure;
import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.component.procedure.NativeProcedure;
import com.didi.greatwall.frame.component.procedure.OCRProcedure;
import com.didi.greatwall.frame.component.progress.ProgressComponent;
import com.didi.greatwall.frame.component.safe.SafeComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.hydra.HydraInterceptor2;
import com.didi.onekeyshare.wrapper.IPlatform;
import com.didi.onekeyshare.wrapper.WXMomentShareViewAdapter;
import com.didi.onekeyshare.wrapper.WXShareViewAdapter;
import com.didi.onekeyshare.wrapper.WechatPlatform;
import com.didi.payment.sign.web.WalletWebActivityIntent;
import com.didi.safety.god.greatwall.SafetyGodComponent;
import com.didi.safety.god2020.greatwall.SafetyGodComponent2;
import com.didi.sdk.apollo.ApolloIncubator;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.scheme.IEndProcessor;
import com.didi.sdk.app.swarm.OmegaServiceImpl;
import com.didi.sdk.business.api.AppInfoServiceProvider;
import com.didi.sdk.business.api.AppStateServiceProvider;
import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.BusinessInfoServiceProvider;
import com.didi.sdk.business.api.ConfigServiceProvider;
import com.didi.sdk.business.api.ContextProvider;
import com.didi.sdk.business.api.DeviceInfoServiceProvider;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DirectoryServiceProvider;
import com.didi.sdk.business.api.DriverInfoServiceProvider;
import com.didi.sdk.business.api.FaceVerifyServiceProvider;
import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LogServiceProvider;
import com.didi.sdk.business.api.RequestEnvServiceProvider;
import com.didi.sdk.business.api.ToastServiceProvider;
import com.didi.sdk.business.api.ToggleServiceProvider;
import com.didi.sdk.business.api.ToggleServiceProviderImpl;
import com.didi.sdk.business.api.TrackServiceProvider;
import com.didi.sdk.business.api.TrackServiceProviderImpl;
import com.didi.sdk.business.api.WebServiceProvider;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.foundation.net.NetRequestLogInterceptor;
import com.didi.sdk.foundation.net.biz.RequestParamsResolveInterceptor;
import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.messagecenter.init.PushIncubator;
import com.didi.sdk.omega.OmegaIncubator;
import com.didi.sdk.push.Dns;
import com.didi.sdk.push.HwPushComponent;
import com.didi.sdk.push.ISetting;
import com.didi.sdk.push.LogEventHandler;
import com.didi.sdk.push.LogUploadHandler;
import com.didi.sdk.push.MsgGateService;
import com.didi.sdk.push.PushAuxiliaryController;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushInitedListener;
import com.didi.sdk.push.PushPsngerSetting;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.SocketHttpDns;
import com.didi.sdk.push.dpush.DiDiPushComponent;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.mi.MiPushComponent;
import com.didi.sdk.push.oppo.OppoPushComponent;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didi.sdk.push.ui.LogEventStateHandler;
import com.didi.sdk.push.vivo.VivoPushComponent;
import com.didi.sdk.rpc.RpcIncubator;
import com.didi.sdk.tools.widgets.toast.ToastInitCallbacks;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginFacade;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.api.LoginConfigApi;
import com.didi.unifylogin.api.LoginFacadeApi;
import com.didi.unifylogin.api.LoginFunctionApi;
import com.didi.unifylogin.api.LoginStoreApi;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.carface.greatwall.CarFaceComponentImpl;
import com.didichuxing.diface.greatwall.DFComponentImpl;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;
import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.swarm.toolkit.BusinessContextService;
import com.didichuxing.swarm.toolkit.LanguageService;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.OmegaService;
import com.didichuxing.swarm.toolkit.TransmissionService;
import com.didichuxing.swarm.toolkit.UserService;
import com.fennevex.pay.pay.IFinPayInitParam;
import com.zenvinia.driver.provider.BusinessInfoServiceProviderImpl;
import com.zenvinia.driver.provider.ConfigServiceProviderImpl;
import com.zenvinia.driver.provider.DeviceInfoServiceProviderImpl;
import com.zenvinia.driver.provider.DirectoryServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgAppInfoServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgAppStateServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgContextProviderImpl;
import com.zenvinia.driver.psg.provider.PsgDialogServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgDirectoryServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgDriverInfoServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgFaceVerifyServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgKVStorageServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgLocationServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgLogServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgRequestEnvServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgToastServiceProviderImpl;
import com.zenvinia.driver.psg.provider.PsgWebServiceProviderImpl;
import com.zenvinia.onecar.business.car.receiver.OneTravelReceiver;
import com.zenvinia.onecar.business.car.receiver.RecoverReceiver;
import com.zenvinia.onecar.business.car.security.A3Manager;
import com.zenvinia.onecar.delegate.FlashActivityDelegate;
import com.zenvinia.onecar.delegate.FlierApplicationDelegate;
import com.zenvinia.onecar.delegate.OneCarActivityDelegate;
import com.zenvinia.onecar.delegate.OneCarApplicationDelegate;
import com.zenvinia.onecar.lorretro.component.operation.DialogOutServiceImpl;
import com.zenvinia.onecar.lorretro.component.pay.FinPayInit;
import com.zenvinia.onecar.lorretro.template.home.AggregationHomeFragment;
import com.zenvinia.sdk.app.DidiBroadcastReceiver;
import com.zenvinia.sdk.app.delegate.CommonProductActivityDelegate;
import com.zenvinia.sdk.app.delegate.CommonProductApplicationDelegate;
import com.zenvinia.sdk.app.delegate.CommonProductMainActivityDelegate;
import com.zenvinia.sdk.app.delegate.IMUrlDelegate;
import com.zenvinia.sdk.app.delegate.MainActivityCommonProductWizardDelegate;
import com.zenvinia.sdk.app.scheme.EndProcessor;
import com.zenvinia.sdk.app.swarm.BusinessContextServiceImpl;
import com.zenvinia.sdk.app.swarm.LocaleSwarmServiceImpl;
import com.zenvinia.sdk.app.swarm.LocationServiceImpl;
import com.zenvinia.sdk.app.swarm.TransmissionServiceImpl;
import com.zenvinia.sdk.app.swarm.UserServiceImpl;
import com.zenvinia.sdk.business.OperationWebFragment;
import com.zenvinia.sdk.business.UpgradeWebFragment;
import com.zenvinia.sdk.business.WarmUpWebFragment;
import com.zenvinia.sdk.component.protocol.IA3Manager;
import com.zenvinia.sdk.component.protocol.IAccountComponent;
import com.zenvinia.sdk.component.protocol.IHistoryComponent;
import com.zenvinia.sdk.component.protocol.IMisComponent;
import com.zenvinia.sdk.component.protocol.IMultiLocaleComponent;
import com.zenvinia.sdk.component.protocol.ISettingComponent;
import com.zenvinia.sdk.component.protocol.ISidebarComponent;
import com.zenvinia.sdk.component.spi.AccountComponent;
import com.zenvinia.sdk.component.spi.HistoryComponent;
import com.zenvinia.sdk.component.spi.MisComponent;
import com.zenvinia.sdk.component.spi.NationTypeComponent;
import com.zenvinia.sdk.component.spi.SettingComponent;
import com.zenvinia.sdk.component.spi.SidebarComponent;
import com.zenvinia.sdk.map.element.ChinaMyLocationMarker;
import com.zenvinia.sdk.map.element.MyLocationMarker;
import com.zenvinia.sdk.net.HttpsInterceptor;
import com.zenvinia.sdk.net.LonglinkTraceInterceptor;
import com.zenvinia.sdk.net.NewHeaderContentInterceptor;
import com.zenvinia.sdk.net.OmegaIdInterceptor2;
import com.zenvinia.sdk.net.ParameterInterceptor;
import com.zenvinia.sdk.net.SSUUIDInterceptor;
import com.zenvinia.sdk.net.TraceIdInterceptor2;
import com.zenvinia.sdk.receiver.ReboundDeeplinkReceive;
import com.zenvinia.sdk.recover.RecoverActivityCallback;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.ISideBarCompact;
import com.zenvinia.sdk.sidebar.SideBarCompact;
import com.zenvinia.sdk.sidebar.SideBarImpl;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleComponent;
import com.zenvinia.sdk.spi.IMainActivityCommonProductWizardDelegate;
import com.zenvinia.sdk.util.nation.INationTypeComponent;
import com.zenvinia.sdk.webview.PassengerWebPageActionRegisterImpl;
import com.zenvinia.travel.psnger.core.estimate.EstimateService;
import com.zenvinia.travel.psnger.core.estimate.EstimateServiceImpl;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoServiceImpl;
import com.zenvinia.travel.psnger.core.order.FixedPollingOrderService;
import com.zenvinia.travel.psnger.core.order.OrderService;
import com.zenvinia.travel.psnger.core.order.OrderServiceImpl;
import com.kf.universal.base.hybrid.UniversalCouponsIntent;
import com.kf.universal.base.web.WebActivityIntent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * All members are static, so the class is used only through them; abstract and the private
 * constructor together stop any ServiceRegistry object from being created.
 */
public abstract class ServiceRegistry {

    /**
     * Maps each registered type to the set of its implementation classes. LinkedHashMap and
     * LinkedHashSet keep insertion order, so types appear in the order of their first
     * registration, and each set lists implementations in the order their register calls run.
     * These field initializers must stay above the static block, because static initializers run
     * in textual order and the maps have to exist before the first register call.
     */
    private static final Map<Class<?>, Set<Class<?>>> implementationsByInterface = new LinkedHashMap<>();
    /**
     * Maps each implementation class to the Callable that builds it. The key is the implementation
     * alone, not the pair, so a class registered under two types keeps one entry, and the later
     * register call decides which factory is kept.
     */
    private static final Map<Class<?>, Callable<?>> factoriesByImplementation = new LinkedHashMap<>();

    /**
     * Private, so no code outside the class can construct or subclass ServiceRegistry; all state
     * lives in the two static maps.
     */
    private ServiceRegistry() {}

    /**
     * Adds implementation to the set for serviceInterface and records its factory. The bound P
     * extends S makes the compiler reject a pair whose implementation is not a subtype of the key,
     * and that is what lets getImplementations return the set as Set<Class<? extends S>>. Because
     * register is private, it is reached only from the static initializer, so both tables are
     * complete once class initialization ends. synchronized locks ServiceRegistry.class, the same
     * monitor that the two lookup methods use.
     */
    private static synchronized <S, P extends S> void register(Class<S> serviceInterface, Class<P> implementation, Callable<P> factory) {
        // The lookup uses the Class object as the key, so two classes with the same simple name in
        // different packages get separate entries.
        Set<Class<?>> implementations = implementationsByInterface.get(serviceInterface);
        // The first registration for a type creates its set, and later registrations for the same
        // type reuse that set.
        if (implementations == null) {
            implementations = new LinkedHashSet<>();
        }
        // Adding a class that is already in the set changes nothing, because a LinkedHashSet holds
        // each element once and keeps it at its original position.
        implementations.add(implementation);
        // The set is written back on every call, even when it already existed; putting an existing
        // key into a LinkedHashMap again does not move it, so the type keeps the position of its
        // first registration.
        implementationsByInterface.put(serviceInterface, implementations);

        // put overwrites any earlier factory for the same implementation; LogUploadHandler is
        // registered twice below, and the Callable from its second call is the one kept.
        factoriesByImplementation.put(implementation, factory);
    }

    /**
     * Returns the implementation classes registered for serviceInterface in registration order.
     * For example, Fragment.class yields four classes, starting with AggregationHomeFragment and
     * ending with WarmUpWebFragment. A type with no registrations finds no entry and yields an
     * empty set; so does null, because a LinkedHashMap lookup for an absent null key returns null.
     * Callers cannot change either result.
     */
    public static synchronized <S> Set<Class<? extends S>> getImplementations(Class<S> serviceInterface) {
        // The raw Set lets the stored Set<Class<?>> be returned as Set<Class<? extends S>> by
        // unchecked conversion; the P extends S bound in register is what makes every element a
        // subtype of S.
        Set implementations = implementationsByInterface.get(serviceInterface);
        if (implementations == null) {
            // Collections.emptySet is immutable, so an unknown type gives the caller nothing to
            // iterate and nothing to add to.
            return Collections.emptySet();
        } else {
            // unmodifiableSet wraps the stored set instead of copying it, so callers see the
            // registry's own elements in the registry's order but cannot add or remove any.
            return Collections.unmodifiableSet(implementations);
        }
    }

    /**
     * Builds a new object of the given implementation by running the factory that register
     * recorded for it. Nothing is cached: each call runs the factory again, and every factory in
     * the static block calls a constructor, so two calls return two distinct objects. An exception
     * thrown by the constructor passes out of call unchanged. Package-private, so only code in
     * com.didichuxing.foundation.spi can call it; a class taken from getImplementations always has
     * a factory.
     */
    static synchronized <S> S createInstance(Class<? extends S> implementation) throws Exception {
        // Unchecked cast of the stored Callable<?>; it yields an instance of implementation, which
        // is a subtype of S. A class that was never passed to register has no entry, so get
        // returns null and the call on the next line throws NullPointerException.
        Callable<S> factory = (Callable<S>) factoriesByImplementation.get(implementation);
        // The constructor runs while the ServiceRegistry.class monitor is held, because
        // createInstance is synchronized, so concurrent createInstance calls build their objects
        // one at a time.
        S instance = factory.call();
        return instance;
    }

    static {
        // Registrations run once, during class initialization, before any other class can see
        // getImplementations or createInstance. A key does not have to be an interface: Fragment
        // is a class, and any supertype the P extends S bound accepts will work. Fragment receives
        // four implementations, in this order: AggregationHomeFragment, OperationWebFragment,
        // UpgradeWebFragment, WarmUpWebFragment.
        register(Fragment.class, AggregationHomeFragment.class, new Callable<AggregationHomeFragment>() {
            // Each factory is an anonymous Callable whose call invokes the no-argument constructor
            // directly, with no reflection. Its type argument is the implementation class itself,
            // which satisfies the P parameter of register.
            @Override
            public AggregationHomeFragment call() throws Exception {
                // Returns a new object on every call; the factory keeps no reference to what it
                // built.
                return new AggregationHomeFragment();
            }
        });
        // Placed second in the Fragment set, after AggregationHomeFragment; reordering these four
        // calls reorders getImplementations(Fragment.class).
        register(Fragment.class, OperationWebFragment.class, new Callable<OperationWebFragment>() {
            @Override
            public OperationWebFragment call() throws Exception {
                return new OperationWebFragment();
            }
        });
        register(Fragment.class, UpgradeWebFragment.class, new Callable<UpgradeWebFragment>() {
            @Override
            public UpgradeWebFragment call() throws Exception {
                return new UpgradeWebFragment();
            }
        });
        register(Fragment.class, WarmUpWebFragment.class, new Callable<WarmUpWebFragment>() {
            @Override
            public WarmUpWebFragment call() throws Exception {
                return new WarmUpWebFragment();
            }
        });
        // Interceptor has exactly one implementation, so getImplementations(Interceptor.class)
        // returns a one-element set that holds BankOcrInterceptor.
        register(Interceptor.class, BankOcrInterceptor.class, new Callable<BankOcrInterceptor>() {
            @Override
            public BankOcrInterceptor call() throws Exception {
                return new BankOcrInterceptor();
            }
        });
        // IMBaseUrl, IMHostService and IBtsImageLoader, registered in this call and the next two,
        // each map to exactly one class.
        register(IMBaseUrl.class, IMUrlDelegate.class, new Callable<IMUrlDelegate>() {
            @Override
            public IMUrlDelegate call() throws Exception {
                return new IMUrlDelegate();
            }
        });
        register(IMHostService.class, IMHostServiceImpl.class, new Callable<IMHostServiceImpl>() {
            @Override
            public IMHostServiceImpl call() throws Exception {
                return new IMHostServiceImpl();
            }
        });
        register(IBtsImageLoader.class, BtsImageLoaderGlideModule.class, new Callable<BtsImageLoaderGlideModule>() {
            @Override
            public BtsImageLoaderGlideModule call() throws Exception {
                return new BtsImageLoaderGlideModule();
            }
        });
        // AbsPlatformWebPageProxy collects three implementations, reported in this order:
        // UniversalCouponsIntent, WebActivityIntent, WalletWebActivityIntent.
        register(AbsPlatformWebPageProxy.class, UniversalCouponsIntent.class, new Callable<UniversalCouponsIntent>() {
            @Override
            public UniversalCouponsIntent call() throws Exception {
                return new UniversalCouponsIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, WebActivityIntent.class, new Callable<WebActivityIntent>() {
            @Override
            public WebActivityIntent call() throws Exception {
                return new WebActivityIntent();
            }
        });
        // WalletWebActivityIntent comes last of the three, so it is the final element when the
        // AbsPlatformWebPageProxy set is iterated.
        register(AbsPlatformWebPageProxy.class, WalletWebActivityIntent.class, new Callable<WalletWebActivityIntent>() {
            @Override
            public WalletWebActivityIntent call() throws Exception {
                return new WalletWebActivityIntent();
            }
        });
        // IPlatformWebPageActionRegister has PassengerWebPageActionRegisterImpl as its only entry.
        register(IPlatformWebPageActionRegister.class, PassengerWebPageActionRegisterImpl.class, new Callable<PassengerWebPageActionRegisterImpl>() {
            @Override
            public PassengerWebPageActionRegisterImpl call() throws Exception {
                return new PassengerWebPageActionRegisterImpl();
            }
        });
        // ComponentParamsConvert receives four converters, in this order: CarFaceParamsConvert,
        // FaceParamsConvert, GodParamsConvert, OCRParamsConvert. Each type is its own key, so this
        // set is independent of the ComponentParamsAdapter set built below.
        register(ComponentParamsConvert.class, CarFaceParamsConvert.class, new Callable<CarFaceParamsConvert>() {
            @Override
            public CarFaceParamsConvert call() throws Exception {
                return new CarFaceParamsConvert();
            }
        });
        register(ComponentParamsConvert.class, FaceParamsConvert.class, new Callable<FaceParamsConvert>() {
            @Override
            public FaceParamsConvert call() throws Exception {
                return new FaceParamsConvert();
            }
        });
        register(ComponentParamsConvert.class, GodParamsConvert.class, new Callable<GodParamsConvert>() {
            @Override
            public GodParamsConvert call() throws Exception {
                return new GodParamsConvert();
            }
        });
        register(ComponentParamsConvert.class, OCRParamsConvert.class, new Callable<OCRParamsConvert>() {
            @Override
            public OCRParamsConvert call() throws Exception {
                return new OCRParamsConvert();
            }
        });
        // ComponentParamsAdapter is built by this call and the next, so its set holds two classes:
        // FaceParamsAdapter, then GodParamsAdapter.
        register(ComponentParamsAdapter.class, FaceParamsAdapter.class, new Callable<FaceParamsAdapter>() {
            @Override
            public FaceParamsAdapter call() throws Exception {
                return new FaceParamsAdapter();
            }
        });
        register(ComponentParamsAdapter.class, GodParamsAdapter.class, new Callable<GodParamsAdapter>() {
            @Override
            public GodParamsAdapter call() throws Exception {
                return new GodParamsAdapter();
            }
        });
        // IProcedure gathers seven procedures, and this call order is the iteration order of its
        // set: CarFaceProcedure, EndFlowProcedure, FaceProcedure, GodProcedure, H5Procedure,
        // NativeProcedure, OCRProcedure.
        register(IProcedure.class, CarFaceProcedure.class, new Callable<CarFaceProcedure>() {
            @Override
            public CarFaceProcedure call() throws Exception {
                return new CarFaceProcedure();
            }
        });
        register(IProcedure.class, EndFlowProcedure.class, new Callable<EndFlowProcedure>() {
            @Override
            public EndFlowProcedure call() throws Exception {
                return new EndFlowProcedure();
            }
        });
        register(IProcedure.class, FaceProcedure.class, new Callable<FaceProcedure>() {
            @Override
            public FaceProcedure call() throws Exception {
                return new FaceProcedure();
            }
        });
        register(IProcedure.class, GodProcedure.class, new Callable<GodProcedure>() {
            @Override
            public GodProcedure call() throws Exception {
                return new GodProcedure();
            }
        });
        // H5Procedure is fifth of the seven IProcedure entries, after the four procedures
        // registered above.
        register(IProcedure.class, H5Procedure.class, new Callable<H5Procedure>() {
            @Override
            public H5Procedure call() throws Exception {
                return new H5Procedure();
            }
        });
        register(IProcedure.class, NativeProcedure.class, new Callable<NativeProcedure>() {
            @Override
            public NativeProcedure call() throws Exception {
                return new NativeProcedure();
            }
        });
        register(IProcedure.class, OCRProcedure.class, new Callable<OCRProcedure>() {
            @Override
            public OCRProcedure call() throws Exception {
                return new OCRProcedure();
            }
        });
        // Component gathers eleven implementations in the calls from here to SafeComponent, more
        // than any other key except RpcInterceptor, which has sixteen.
        register(Component.class, DFComponentImpl.class, new Callable<DFComponentImpl>() {
            @Override
            public DFComponentImpl call() throws Exception {
                return new DFComponentImpl();
            }
        });
        // SafetyGodComponent and SafetyGodComponent2 come from different packages and are
        // different Class objects, so each gets its own place in the Component set and its own
        // factory.
        register(Component.class, SafetyGodComponent.class, new Callable<SafetyGodComponent>() {
            @Override
            public SafetyGodComponent call() throws Exception {
                return new SafetyGodComponent();
            }
        });
        register(Component.class, SafetyGodComponent2.class, new Callable<SafetyGodComponent2>() {
            @Override
            public SafetyGodComponent2 call() throws Exception {
                return new SafetyGodComponent2();
            }
        });
        register(Component.class, CarFaceComponentImpl.class, new Callable<CarFaceComponentImpl>() {
            @Override
            public CarFaceComponentImpl call() throws Exception {
                return new CarFaceComponentImpl();
            }
        });
        // The three GreatWall components follow the four registered above, keeping the relative
        // order EndFlow, Native, Web within the Component set.
        register(Component.class, GreatWallEndFlowProcedureComponent.class, new Callable<GreatWallEndFlowProcedureComponent>() {
            @Override
            public GreatWallEndFlowProcedureComponent call() throws Exception {
                return new GreatWallEndFlowProcedureComponent();
            }
        });
        register(Component.class, GreatWallNativeProcedureComponent.class, new Callable<GreatWallNativeProcedureComponent>() {
            @Override
            public GreatWallNativeProcedureComponent call() throws Exception {
                return new GreatWallNativeProcedureComponent();
            }
        });
        register(Component.class, GreatWallWebComponent.class, new Callable<GreatWallWebComponent>() {
            @Override
            public GreatWallWebComponent call() throws Exception {
                return new GreatWallWebComponent();
            }
        });
        // The last four Component entries are BottomDialogComponent, CardCheckPreComponent,
        // ProgressComponent and SafeComponent, in that order.
        register(Component.class, BottomDialogComponent.class, new Callable<BottomDialogComponent>() {
            @Override
            public BottomDialogComponent call() throws Exception {
                return new BottomDialogComponent();
            }
        });
        register(Component.class, CardCheckPreComponent.class, new Callable<CardCheckPreComponent>() {
            @Override
            public CardCheckPreComponent call() throws Exception {
                return new CardCheckPreComponent();
            }
        });
        register(Component.class, ProgressComponent.class, new Callable<ProgressComponent>() {
            @Override
            public ProgressComponent call() throws Exception {
                return new ProgressComponent();
            }
        });
        register(Component.class, SafeComponent.class, new Callable<SafeComponent>() {
            @Override
            public SafeComponent call() throws Exception {
                return new SafeComponent();
            }
        });
        // IPlatform has WechatPlatform as its only entry.
        register(IPlatform.class, WechatPlatform.class, new Callable<WechatPlatform>() {
            @Override
            public WechatPlatform call() throws Exception {
                return new WechatPlatform();
            }
        });
        // The key is a nested type, ActivityLifecycleManager.AbsActivityLifecycleCallbacks; its
        // Class object works as a key like any other, and CommonProductActivityDelegate is its one
        // implementation.
        register(ActivityLifecycleManager.AbsActivityLifecycleCallbacks.class, CommonProductActivityDelegate.class, new Callable<CommonProductActivityDelegate>() {
            @Override
            public CommonProductActivityDelegate call() throws Exception {
                return new CommonProductActivityDelegate();
            }
        });
        // ActivityDelegate collects four classes and reports them in this order:
        // FlashActivityDelegate, OneCarActivityDelegate, CommonProductMainActivityDelegate,
        // RecoverActivityCallback.
        register(ActivityDelegate.class, FlashActivityDelegate.class, new Callable<FlashActivityDelegate>() {
            @Override
            public FlashActivityDelegate call() throws Exception {
                return new FlashActivityDelegate();
            }
        });
        register(ActivityDelegate.class, OneCarActivityDelegate.class, new Callable<OneCarActivityDelegate>() {
            @Override
            public OneCarActivityDelegate call() throws Exception {
                return new OneCarActivityDelegate();
            }
        });
        register(ActivityDelegate.class, CommonProductMainActivityDelegate.class, new Callable<CommonProductMainActivityDelegate>() {
            @Override
            public CommonProductMainActivityDelegate call() throws Exception {
                return new CommonProductMainActivityDelegate();
            }
        });
        // RecoverActivityCallback closes the ActivityDelegate set; the bound on register ensures
        // it is a subtype of ActivityDelegate despite its name.
        register(ActivityDelegate.class, RecoverActivityCallback.class, new Callable<RecoverActivityCallback>() {
            @Override
            public RecoverActivityCallback call() throws Exception {
                return new RecoverActivityCallback();
            }
        });
        // ApplicationDelegate collects three classes: FlierApplicationDelegate,
        // OneCarApplicationDelegate, CommonProductApplicationDelegate.
        register(ApplicationDelegate.class, FlierApplicationDelegate.class, new Callable<FlierApplicationDelegate>() {
            @Override
            public FlierApplicationDelegate call() throws Exception {
                return new FlierApplicationDelegate();
            }
        });
        register(ApplicationDelegate.class, OneCarApplicationDelegate.class, new Callable<OneCarApplicationDelegate>() {
            @Override
            public OneCarApplicationDelegate call() throws Exception {
                return new OneCarApplicationDelegate();
            }
        });
        register(ApplicationDelegate.class, CommonProductApplicationDelegate.class, new Callable<CommonProductApplicationDelegate>() {
            @Override
            public CommonProductApplicationDelegate call() throws Exception {
                return new CommonProductApplicationDelegate();
            }
        });
        // IEndProcessor maps to EndProcessor alone.
        register(IEndProcessor.class, EndProcessor.class, new Callable<EndProcessor>() {
            @Override
            public EndProcessor call() throws Exception {
                return new EndProcessor();
            }
        });
        // Each key registered from here through WebServiceProvider receives exactly one
        // implementation, except DirectoryServiceProvider, which receives two.
        register(AppInfoServiceProvider.class, PsgAppInfoServiceProviderImpl.class, new Callable<PsgAppInfoServiceProviderImpl>() {
            @Override
            public PsgAppInfoServiceProviderImpl call() throws Exception {
                return new PsgAppInfoServiceProviderImpl();
            }
        });
        register(AppStateServiceProvider.class, PsgAppStateServiceProviderImpl.class, new Callable<PsgAppStateServiceProviderImpl>() {
            @Override
            public PsgAppStateServiceProviderImpl call() throws Exception {
                return new PsgAppStateServiceProviderImpl();
            }
        });
        // ApplicationLifecycleListener is a listener key placed among the providers, with
        // ToastInitCallbacks as its only entry.
        register(ApplicationLifecycleListener.class, ToastInitCallbacks.class, new Callable<ToastInitCallbacks>() {
            @Override
            public ToastInitCallbacks call() throws Exception {
                return new ToastInitCallbacks();
            }
        });
        register(BusinessInfoServiceProvider.class, BusinessInfoServiceProviderImpl.class, new Callable<BusinessInfoServiceProviderImpl>() {
            @Override
            public BusinessInfoServiceProviderImpl call() throws Exception {
                return new BusinessInfoServiceProviderImpl();
            }
        });
        register(ConfigServiceProvider.class, ConfigServiceProviderImpl.class, new Callable<ConfigServiceProviderImpl>() {
            @Override
            public ConfigServiceProviderImpl call() throws Exception {
                return new ConfigServiceProviderImpl();
            }
        });
        register(ContextProvider.class, PsgContextProviderImpl.class, new Callable<PsgContextProviderImpl>() {
            @Override
            public PsgContextProviderImpl call() throws Exception {
                return new PsgContextProviderImpl();
            }
        });
        register(DeviceInfoServiceProvider.class, DeviceInfoServiceProviderImpl.class, new Callable<DeviceInfoServiceProviderImpl>() {
            @Override
            public DeviceInfoServiceProviderImpl call() throws Exception {
                return new DeviceInfoServiceProviderImpl();
            }
        });
        register(DialogServiceProvider.class, PsgDialogServiceProviderImpl.class, new Callable<PsgDialogServiceProviderImpl>() {
            @Override
            public PsgDialogServiceProviderImpl call() throws Exception {
                return new PsgDialogServiceProviderImpl();
            }
        });
        // DirectoryServiceProvider receives two classes, DirectoryServiceProviderImpl first and
        // PsgDirectoryServiceProviderImpl second, so a caller that takes the first element of the
        // set gets DirectoryServiceProviderImpl.
        register(DirectoryServiceProvider.class, DirectoryServiceProviderImpl.class, new Callable<DirectoryServiceProviderImpl>() {
            @Override
            public DirectoryServiceProviderImpl call() throws Exception {
                return new DirectoryServiceProviderImpl();
            }
        });
        // Because this is a second, different class, it is added to the existing
        // DirectoryServiceProvider set rather than replacing DirectoryServiceProviderImpl.
        register(DirectoryServiceProvider.class, PsgDirectoryServiceProviderImpl.class, new Callable<PsgDirectoryServiceProviderImpl>() {
            @Override
            public PsgDirectoryServiceProviderImpl call() throws Exception {
                return new PsgDirectoryServiceProviderImpl();
            }
        });
        register(DriverInfoServiceProvider.class, PsgDriverInfoServiceProviderImpl.class, new Callable<PsgDriverInfoServiceProviderImpl>() {
            @Override
            public PsgDriverInfoServiceProviderImpl call() throws Exception {
                return new PsgDriverInfoServiceProviderImpl();
            }
        });
        register(FaceVerifyServiceProvider.class, PsgFaceVerifyServiceProviderImpl.class, new Callable<PsgFaceVerifyServiceProviderImpl>() {
            @Override
            public PsgFaceVerifyServiceProviderImpl call() throws Exception {
                return new PsgFaceVerifyServiceProviderImpl();
            }
        });
        register(KVStorageServiceProvider.class, PsgKVStorageServiceProviderImpl.class, new Callable<PsgKVStorageServiceProviderImpl>() {
            @Override
            public PsgKVStorageServiceProviderImpl call() throws Exception {
                return new PsgKVStorageServiceProviderImpl();
            }
        });
        register(LocationServiceProvider.class, PsgLocationServiceProviderImpl.class, new Callable<PsgLocationServiceProviderImpl>() {
            @Override
            public PsgLocationServiceProviderImpl call() throws Exception {
                return new PsgLocationServiceProviderImpl();
            }
        });
        register(LogServiceProvider.class, PsgLogServiceProviderImpl.class, new Callable<PsgLogServiceProviderImpl>() {
            @Override
            public PsgLogServiceProviderImpl call() throws Exception {
                return new PsgLogServiceProviderImpl();
            }
        });
        register(RequestEnvServiceProvider.class, PsgRequestEnvServiceProviderImpl.class, new Callable<PsgRequestEnvServiceProviderImpl>() {
            @Override
            public PsgRequestEnvServiceProviderImpl call() throws Exception {
                return new PsgRequestEnvServiceProviderImpl();
            }
        });
        register(ToastServiceProvider.class, PsgToastServiceProviderImpl.class, new Callable<PsgToastServiceProviderImpl>() {
            @Override
            public PsgToastServiceProviderImpl call() throws Exception {
                return new PsgToastServiceProviderImpl();
            }
        });
        // ToggleServiceProviderImpl and TrackServiceProviderImpl are imported from
        // com.didi.sdk.business.api, the same package as their keys, while the other providers
        // here come from separate provider packages.
        register(ToggleServiceProvider.class, ToggleServiceProviderImpl.class, new Callable<ToggleServiceProviderImpl>() {
            @Override
            public ToggleServiceProviderImpl call() throws Exception {
                return new ToggleServiceProviderImpl();
            }
        });
        register(TrackServiceProvider.class, TrackServiceProviderImpl.class, new Callable<TrackServiceProviderImpl>() {
            @Override
            public TrackServiceProviderImpl call() throws Exception {
                return new TrackServiceProviderImpl();
            }
        });
        register(WebServiceProvider.class, PsgWebServiceProviderImpl.class, new Callable<PsgWebServiceProviderImpl>() {
            @Override
            public PsgWebServiceProviderImpl call() throws Exception {
                return new PsgWebServiceProviderImpl();
            }
        });
        // IPushComponent collects five push components, in this order: DiDiPushComponent,
        // MiPushComponent, HwPushComponent, VivoPushComponent, OppoPushComponent.
        register(IPushComponent.class, DiDiPushComponent.class, new Callable<DiDiPushComponent>() {
            @Override
            public DiDiPushComponent call() throws Exception {
                return new DiDiPushComponent();
            }
        });
        register(IPushComponent.class, MiPushComponent.class, new Callable<MiPushComponent>() {
            @Override
            public MiPushComponent call() throws Exception {
                return new MiPushComponent();
            }
        });
        register(IPushComponent.class, HwPushComponent.class, new Callable<HwPushComponent>() {
            @Override
            public HwPushComponent call() throws Exception {
                return new HwPushComponent();
            }
        });
        register(IPushComponent.class, VivoPushComponent.class, new Callable<VivoPushComponent>() {
            @Override
            public VivoPushComponent call() throws Exception {
                return new VivoPushComponent();
            }
        });
        register(IPushComponent.class, OppoPushComponent.class, new Callable<OppoPushComponent>() {
            @Override
            public OppoPushComponent call() throws Exception {
                return new OppoPushComponent();
            }
        });
        // IPushDispatcher has PushDispatcherImpl alone.
        register(IPushDispatcher.class, PushDispatcherImpl.class, new Callable<PushDispatcherImpl>() {
            @Override
            public PushDispatcherImpl call() throws Exception {
                return new PushDispatcherImpl();
            }
        });
        // IShareViewAdapter receives two adapters, WXMomentShareViewAdapter first and
        // WXShareViewAdapter second.
        register(IShareViewAdapter.class, WXMomentShareViewAdapter.class, new Callable<WXMomentShareViewAdapter>() {
            @Override
            public WXMomentShareViewAdapter call() throws Exception {
                return new WXMomentShareViewAdapter();
            }
        });
        register(IShareViewAdapter.class, WXShareViewAdapter.class, new Callable<WXShareViewAdapter>() {
            @Override
            public WXShareViewAdapter call() throws Exception {
                return new WXShareViewAdapter();
            }
        });
        // Incubator collects four classes, iterated in this order: RpcIncubator, PushIncubator,
        // OmegaIncubator, ApolloIncubator.
        register(Incubator.class, RpcIncubator.class, new Callable<RpcIncubator>() {
            @Override
            public RpcIncubator call() throws Exception {
                return new RpcIncubator();
            }
        });
        register(Incubator.class, PushIncubator.class, new Callable<PushIncubator>() {
            @Override
            public PushIncubator call() throws Exception {
                return new PushIncubator();
            }
        });
        register(Incubator.class, OmegaIncubator.class, new Callable<OmegaIncubator>() {
            @Override
            public OmegaIncubator call() throws Exception {
                return new OmegaIncubator();
            }
        });
        register(Incubator.class, ApolloIncubator.class, new Callable<ApolloIncubator>() {
            @Override
            public ApolloIncubator call() throws Exception {
                return new ApolloIncubator();
            }
        });
        // Dns and ISetting, in this call and the next, each have a single implementation:
        // SocketHttpDns and PushPsngerSetting.
        register(Dns.class, SocketHttpDns.class, new Callable<SocketHttpDns>() {
            @Override
            public SocketHttpDns call() throws Exception {
                return new SocketHttpDns();
            }
        });
        register(ISetting.class, PushPsngerSetting.class, new Callable<PushPsngerSetting>() {
            @Override
            public PushPsngerSetting call() throws Exception {
                return new PushPsngerSetting();
            }
        });
        // PushConnectionListener collects three classes: PushReConnectionHandler,
        // PushAuxiliaryController, PushInitedListener.
        register(PushConnectionListener.class, PushReConnectionHandler.class, new Callable<PushReConnectionHandler>() {
            @Override
            public PushReConnectionHandler call() throws Exception {
                return new PushReConnectionHandler();
            }
        });
        register(PushConnectionListener.class, PushAuxiliaryController.class, new Callable<PushAuxiliaryController>() {
            @Override
            public PushAuxiliaryController call() throws Exception {
                return new PushAuxiliaryController();
            }
        });
        register(PushConnectionListener.class, PushInitedListener.class, new Callable<PushInitedListener>() {
            @Override
            public PushInitedListener call() throws Exception {
                return new PushInitedListener();
            }
        });
        // PushReceiveListener has MsgGateService as its only entry.
        register(PushReceiveListener.class, MsgGateService.class, new Callable<MsgGateService>() {
            @Override
            public MsgGateService call() throws Exception {
                return new MsgGateService();
            }
        });
        // LogEventListener collects three classes: LogEventStateHandler, LogUploadHandler,
        // LogEventHandler. LogUploadHandler is registered again two calls later under another key.
        register(LogEventListener.class, LogEventStateHandler.class, new Callable<LogEventStateHandler>() {
            @Override
            public LogEventStateHandler call() throws Exception {
                return new LogEventStateHandler();
            }
        });
        register(LogEventListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });
        register(LogEventListener.class, LogEventHandler.class, new Callable<LogEventHandler>() {
            @Override
            public LogEventHandler call() throws Exception {
                return new LogEventHandler();
            }
        });
        // LogUploadHandler already has a factory from its LogEventListener registration, so this
        // put replaces it; both Callables build the object the same way, so createInstance behaves
        // the same. The class now belongs to two sets, LogEventListener and LogupBindListener, and
        // each createInstance call still returns a separate object.
        register(LogupBindListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });
        register(ILoginActionApi.class, LoginActionApi.class, new Callable<LoginActionApi>() {
            @Override
            public LoginActionApi call() throws Exception {
                return new LoginActionApi();
            }
        });
        register(ILoginConfigApi.class, LoginConfigApi.class, new Callable<LoginConfigApi>() {
            @Override
            public LoginConfigApi call() throws Exception {
                return new LoginConfigApi();
            }
        });
        register(ILoginFacade.class, LoginFacadeApi.class, new Callable<LoginFacadeApi>() {
            @Override
            public LoginFacadeApi call() throws Exception {
                return new LoginFacadeApi();
            }
        });
        register(ILoginFunctionApi.class, LoginFunctionApi.class, new Callable<LoginFunctionApi>() {
            @Override
            public LoginFunctionApi call() throws Exception {
                return new LoginFunctionApi();
            }
        });
        register(ILoginStoreApi.class, LoginStoreApi.class, new Callable<LoginStoreApi>() {
            @Override
            public LoginStoreApi call() throws Exception {
                return new LoginStoreApi();
            }
        });
        // RpcClientFactory has HttpRpcClientFactory as its only implementation.
        register(RpcClientFactory.class, HttpRpcClientFactory.class, new Callable<HttpRpcClientFactory>() {
            @Override
            public HttpRpcClientFactory call() throws Exception {
                return new HttpRpcClientFactory();
            }
        });
        // Sixteen RPC interceptors. getImplementations(RpcInterceptor.class) returns them in
        // exactly this order, starting with
        // com.didi.sdk.foundation.net.biz.RequestParamsResolveInterceptor and ending with
        // com.zenvinia.sdk.net.RequestParamsResolveInterceptor.
        register(RpcInterceptor.class, RequestParamsResolveInterceptor.class, new Callable<RequestParamsResolveInterceptor>() {
            @Override
            public RequestParamsResolveInterceptor call() throws Exception {
                return new RequestParamsResolveInterceptor();
            }
        });
        register(RpcInterceptor.class, DiChallengeInterceptor.class, new Callable<DiChallengeInterceptor>() {
            @Override
            public DiChallengeInterceptor call() throws Exception {
                return new DiChallengeInterceptor();
            }
        });
        register(RpcInterceptor.class, AuthInterceptor.class, new Callable<AuthInterceptor>() {
            @Override
            public AuthInterceptor call() throws Exception {
                return new AuthInterceptor();
            }
        });
        register(RpcInterceptor.class, HttpsInterceptor.class, new Callable<HttpsInterceptor>() {
            @Override
            public HttpsInterceptor call() throws Exception {
                return new HttpsInterceptor();
            }
        });
        register(RpcInterceptor.class, LonglinkTraceInterceptor.class, new Callable<LonglinkTraceInterceptor>() {
            @Override
            public LonglinkTraceInterceptor call() throws Exception {
                return new LonglinkTraceInterceptor();
            }
        });
        register(RpcInterceptor.class, NewHeaderContentInterceptor.class, new Callable<NewHeaderContentInterceptor>() {
            @Override
            public NewHeaderContentInterceptor call() throws Exception {
                return new NewHeaderContentInterceptor();
            }
        });
        register(RpcInterceptor.class, OmegaIdInterceptor2.class, new Callable<OmegaIdInterceptor2>() {
            @Override
            public OmegaIdInterceptor2 call() throws Exception {
                return new OmegaIdInterceptor2();
            }
        });
        register(RpcInterceptor.class, ParameterInterceptor.class, new Callable<ParameterInterceptor>() {
            @Override
            public ParameterInterceptor call() throws Exception {
                return new ParameterInterceptor();
            }
        });
        register(RpcInterceptor.class, SSUUIDInterceptor.class, new Callable<SSUUIDInterceptor>() {
            @Override
            public SSUUIDInterceptor call() throws Exception {
                return new SSUUIDInterceptor();
            }
        });
        register(RpcInterceptor.class, TraceIdInterceptor2.class, new Callable<TraceIdInterceptor2>() {
            @Override
            public TraceIdInterceptor2 call() throws Exception {
                return new TraceIdInterceptor2();
            }
        });
        // NetRequestLogInterceptor is eleventh of the sixteen RpcInterceptor entries, so it sits
        // after the ten registered above it in the set.
        register(RpcInterceptor.class, NetRequestLogInterceptor.class, new Callable<NetRequestLogInterceptor>() {
            @Override
            public NetRequestLogInterceptor call() throws Exception {
                return new NetRequestLogInterceptor();
            }
        });
        register(RpcInterceptor.class, HydraInterceptor2.class, new Callable<HydraInterceptor2>() {
            @Override
            public HydraInterceptor2 call() throws Exception {
                return new HydraInterceptor2();
            }
        });
        register(RpcInterceptor.class, LoginNetInterceptor.class, new Callable<LoginNetInterceptor>() {
            @Override
            public LoginNetInterceptor call() throws Exception {
                return new LoginNetInterceptor();
            }
        });
        register(RpcInterceptor.class, AgentServiceInterceptor.class, new Callable<AgentServiceInterceptor>() {
            @Override
            public AgentServiceInterceptor call() throws Exception {
                return new AgentServiceInterceptor();
            }
        });
        register(RpcInterceptor.class, SignInterceptor.class, new Callable<SignInterceptor>() {
            @Override
            public SignInterceptor call() throws Exception {
                return new SignInterceptor();
            }
        });
        // The name is fully qualified because the simple name RequestParamsResolveInterceptor is
        // already imported from com.didi.sdk.foundation.net.biz. The two are different Class
        // objects, so each keeps its own place in the RpcInterceptor set and its own factory, even
        // though their simple names match.
        register(RpcInterceptor.class, com.zenvinia.sdk.net.RequestParamsResolveInterceptor.class, new Callable<com.zenvinia.sdk.net.RequestParamsResolveInterceptor>() {
            @Override
            public com.zenvinia.sdk.net.RequestParamsResolveInterceptor call() throws Exception {
                return new com.zenvinia.sdk.net.RequestParamsResolveInterceptor();
            }
        });
        // Converter collects two classes: HttpClientConverter, then InterceptorConverter.
        register(Converter.class, HttpClientConverter.class, new Callable<HttpClientConverter>() {
            @Override
            public HttpClientConverter call() throws Exception {
                return new HttpClientConverter();
            }
        });
        register(Converter.class, InterceptorConverter.class, new Callable<InterceptorConverter>() {
            @Override
            public InterceptorConverter call() throws Exception {
                return new InterceptorConverter();
            }
        });
        // IDialogOutService maps to DialogOutServiceImpl alone.
        register(IDialogOutService.class, DialogOutServiceImpl.class, new Callable<DialogOutServiceImpl>() {
            @Override
            public DialogOutServiceImpl call() throws Exception {
                return new DialogOutServiceImpl();
            }
        });
        // Each of the six swarm toolkit keys, BusinessContextService through UserService, gets
        // exactly one implementation; LanguageService is served by LocaleSwarmServiceImpl.
        register(BusinessContextService.class, BusinessContextServiceImpl.class, new Callable<BusinessContextServiceImpl>() {
            @Override
            public BusinessContextServiceImpl call() throws Exception {
                return new BusinessContextServiceImpl();
            }
        });
        register(LanguageService.class, LocaleSwarmServiceImpl.class, new Callable<LocaleSwarmServiceImpl>() {
            @Override
            public LocaleSwarmServiceImpl call() throws Exception {
                return new LocaleSwarmServiceImpl();
            }
        });
        register(LocationService.class, LocationServiceImpl.class, new Callable<LocationServiceImpl>() {
            @Override
            public LocationServiceImpl call() throws Exception {
                return new LocationServiceImpl();
            }
        });
        // OmegaServiceImpl is imported from com.didi.sdk.app.swarm, while the other five swarm
        // implementations come from com.zenvinia.sdk.app.swarm.
        register(OmegaService.class, OmegaServiceImpl.class, new Callable<OmegaServiceImpl>() {
            @Override
            public OmegaServiceImpl call() throws Exception {
                return new OmegaServiceImpl();
            }
        });
        register(TransmissionService.class, TransmissionServiceImpl.class, new Callable<TransmissionServiceImpl>() {
            @Override
            public TransmissionServiceImpl call() throws Exception {
                return new TransmissionServiceImpl();
            }
        });
        register(UserService.class, UserServiceImpl.class, new Callable<UserServiceImpl>() {
            @Override
            public UserServiceImpl call() throws Exception {
                return new UserServiceImpl();
            }
        });
        // IFinPayInitParam maps to FinPayInit alone.
        register(IFinPayInitParam.class, FinPayInit.class, new Callable<FinPayInit>() {
            @Override
            public FinPayInit call() throws Exception {
                return new FinPayInit();
            }
        });
        // DidiBroadcastReceiver collects three receivers, in this order: OneTravelReceiver,
        // RecoverReceiver, ReboundDeeplinkReceive.
        register(DidiBroadcastReceiver.class, OneTravelReceiver.class, new Callable<OneTravelReceiver>() {
            @Override
            public OneTravelReceiver call() throws Exception {
                return new OneTravelReceiver();
            }
        });
        register(DidiBroadcastReceiver.class, RecoverReceiver.class, new Callable<RecoverReceiver>() {
            @Override
            public RecoverReceiver call() throws Exception {
                return new RecoverReceiver();
            }
        });
        register(DidiBroadcastReceiver.class, ReboundDeeplinkReceive.class, new Callable<ReboundDeeplinkReceive>() {
            @Override
            public ReboundDeeplinkReceive call() throws Exception {
                return new ReboundDeeplinkReceive();
            }
        });
        // Each key from IA3Manager through INationTypeComponent has a single implementation, so
        // getImplementations returns a one-element set for each of them.
        register(IA3Manager.class, A3Manager.class, new Callable<A3Manager>() {
            @Override
            public A3Manager call() throws Exception {
                return new A3Manager();
            }
        });
        register(IAccountComponent.class, AccountComponent.class, new Callable<AccountComponent>() {
            @Override
            public AccountComponent call() throws Exception {
                return new AccountComponent();
            }
        });
        register(IHistoryComponent.class, HistoryComponent.class, new Callable<HistoryComponent>() {
            @Override
            public HistoryComponent call() throws Exception {
                return new HistoryComponent();
            }
        });
        register(IMisComponent.class, MisComponent.class, new Callable<MisComponent>() {
            @Override
            public MisComponent call() throws Exception {
                return new MisComponent();
            }
        });
        register(IMultiLocaleComponent.class, MultiLocaleComponent.class, new Callable<MultiLocaleComponent>() {
            @Override
            public MultiLocaleComponent call() throws Exception {
                return new MultiLocaleComponent();
            }
        });
        register(ISettingComponent.class, SettingComponent.class, new Callable<SettingComponent>() {
            @Override
            public SettingComponent call() throws Exception {
                return new SettingComponent();
            }
        });
        register(ISidebarComponent.class, SidebarComponent.class, new Callable<SidebarComponent>() {
            @Override
            public SidebarComponent call() throws Exception {
                return new SidebarComponent();
            }
        });
        // MyLocationMarker has ChinaMyLocationMarker as its only entry.
        register(MyLocationMarker.class, ChinaMyLocationMarker.class, new Callable<ChinaMyLocationMarker>() {
            @Override
            public ChinaMyLocationMarker call() throws Exception {
                return new ChinaMyLocationMarker();
            }
        });
        // AbsSideBar and ISideBarCompact are separate keys with one class each: SideBarImpl and
        // SideBarCompact.
        register(AbsSideBar.class, SideBarImpl.class, new Callable<SideBarImpl>() {
            @Override
            public SideBarImpl call() throws Exception {
                return new SideBarImpl();
            }
        });
        register(ISideBarCompact.class, SideBarCompact.class, new Callable<SideBarCompact>() {
            @Override
            public SideBarCompact call() throws Exception {
                return new SideBarCompact();
            }
        });
        register(IMainActivityCommonProductWizardDelegate.class, MainActivityCommonProductWizardDelegate.class, new Callable<MainActivityCommonProductWizardDelegate>() {
            @Override
            public MainActivityCommonProductWizardDelegate call() throws Exception {
                return new MainActivityCommonProductWizardDelegate();
            }
        });
        register(INationTypeComponent.class, NationTypeComponent.class, new Callable<NationTypeComponent>() {
            @Override
            public NationTypeComponent call() throws Exception {
                return new NationTypeComponent();
            }
        });
        // EstimateService and MatchInfoService, in this call and the next, each have one
        // implementation.
        register(EstimateService.class, EstimateServiceImpl.class, new Callable<EstimateServiceImpl>() {
            @Override
            public EstimateServiceImpl call() throws Exception {
                return new EstimateServiceImpl();
            }
        });
        register(MatchInfoService.class, MatchInfoServiceImpl.class, new Callable<MatchInfoServiceImpl>() {
            @Override
            public MatchInfoServiceImpl call() throws Exception {
                return new MatchInfoServiceImpl();
            }
        });
        // OrderService is the last key registered and has two implementations,
        // FixedPollingOrderService first and OrderServiceImpl second; swapping these two calls
        // would swap their order in getImplementations(OrderService.class).
        register(OrderService.class, FixedPollingOrderService.class, new Callable<FixedPollingOrderService>() {
            @Override
            public FixedPollingOrderService call() throws Exception {
                return new FixedPollingOrderService();
            }
        });
        // This is the last registration: once the static block ends, both maps hold their final
        // contents, since no other code in the class adds to them.
        register(OrderService.class, OrderServiceImpl.class, new Callable<OrderServiceImpl>() {
            @Override
            public OrderServiceImpl call() throws Exception {
                return new OrderServiceImpl();
            }
        });
    }
}
