/*
 * Hosts a page built from named components: on view creation it builds a presenter group, joins
 * the activity's layout inflater as a delegate and lets the subclass inflate a layout whose
 * component tags become factory-built components. Each component is initialised with page
 * parameters, its view is placed in a container, its presenter is added to the presenter group and
 * the component is kept in a name map. Lifecycle, visibility, back-key, activity-result and
 * permission callbacks go to the presenter group first, then to open hook methods. The inflater
 * hook works only if installFactory ran on the activity before the view is inflated, and it is
 * removed again in onDestroyView.
 */
package com.zenvinia.onecar.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import androidx.core.view.LayoutInflaterCompat
import androidx.core.view.LayoutInflaterFactory
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.onecar.base.dialog.CommonDialogHandler
import com.zenvinia.onecar.base.dialog.DialogHandler
import com.zenvinia.onecar.base.dialog.DialogInfo
import com.zenvinia.onecar.base.maplayer.MapLayer
import com.zenvinia.onecar.component.Component
import com.zenvinia.onecar.component.ComponentGroup
import com.zenvinia.onecar.component.ComponentStub
import com.zenvinia.onecar.component.base.ComponentFactory
import com.zenvinia.sdk.home.BizEntranceFragment
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import kotlin.Pair
import kotlin.jvm.JvmStatic

/**
 * Serves as the delegate of a CLayoutInflaterFactory through LayoutInflaterFactory, and as the
 * view of its own presenter group through IGroupView.
 */
abstract class ComponentFragment: BizEntranceFragment(), KeyEvent.Callback, LayoutInflaterFactory, IGroupView {

    /**
     * Created anew in each onCreateView and null until then, so every forward to it uses a safe
     * call.
     */
    protected var presenterGroup: PresenterGroup<out IGroupView>? = null

    /** The top presenter of this page, the same as presenterGroup. */
    protected val topPresenter: PresenterGroup<out IGroupView>?
        get() = presenterGroup

    /**
     * Root view returned by createView; the creator looks containers up in it, and visibility
     * requests and both one-shot listeners act on it.
     */
    private var contentView: View? = null
    private var mapLayer: MapLayer<*, *>? = null
    /**
     * Set only when the activity's inflater already carries a CLayoutInflaterFactory, and kept so
     * this fragment can be removed as its delegate in onDestroyView.
     */
    private var layoutInflaterFactory: CLayoutInflaterFactory? = null
    /**
     * True from the start of onDestroyView until the next onCreateView; while it is set, the
     * deprecated show methods and onKeyUp do nothing.
     */
    private var viewDestroyed = false

    /**
     * The last hidden state the fragment acted on; onHiddenChanged compares against it so that
     * each real transition runs its callbacks once.
     */
    private var hidden = false

    private var dialogHandler: DialogHandler? = null

    private var toastHandler: ToastHandler? = null

    /**
     * Set after the first pre-draw of the content view; from then on, an entering transition shows
     * the content at once, with no animation.
     */
    private var preDrawn = false

    /**
     * Maps a name to a component; a second component registered under the same name replaces the
     * first entry.
     */
    private val components = HashMap<String, IComponent<*, *>>()
    private val componentField = HashMap<String, Field>()

    /**
     * Created on first use in onCreateView and then reused by every later presenter group of this
     * fragment instance.
     */
    private val pageSwitcher by lazy { BasePagerSwitcher(businessContext, this) }
    /**
     * Built lazily, once, and handed to container views and component stubs so they can create and
     * remove components through this fragment.
     */
    protected val componentCreator: IComponentContainer.IComponentCreator by lazy {
        object : IComponentContainer.IComponentCreator {
            override fun <T : IComponent<*, *>> createComponent(name: String, group: ViewGroup?, bundle: Bundle?): T? {
                // Delegates with no container or layout params, so the component still joins the
                // presenter group and the name map.
                return this@ComponentFragment.createComponent<T>(name, null, null, bundle)
            }

            override fun registerComponent(component: IComponent<*, *>) {
                this@ComponentFragment.detachComponent(component)
            }

            override fun getComponentContainer(containerId: Int): ViewGroup? {
                // contentView: the page's presenters add their components in onCreateView, before view is set
                return contentView?.findViewById(containerId)
            }

            override fun removeComponent(component: IComponent<*, *>) {
                this@ComponentFragment.detachComponent(component)
            }

            override fun removeComponentByName(name: String) {
                // Unknown names are ignored, because getComponent returns null for them.
                getComponent(name)?.let { this@ComponentFragment.detachComponent(it) }
            }
        }
    }

    /**
     * Also serves as the default page id passed to components through getPageId.
     */
    abstract fun getLayoutId(): Int

    /** Page (scene) id handed to the components; pages whose getLayoutId is a layout override it. */
    open fun getPageId(): Int = getLayoutId()

    /**
     * Key for the component factory and the alias lookup; a subclass overrides it to choose its
     * business's components.
     */
    protected open fun getBusinessName(): String {
        return "default"
    }

    /**
     * Called once per onCreateView, before the layout is inflated, so that components created
     * during inflation can join this group.
     */
    protected abstract fun createPresenterGroup(): PresenterGroup<out IGroupView>?

    protected abstract fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    private fun IPresenter<*>.setView(view: IView) {
        // Drops the presenter's view type so the fragment itself can be set as the view of any
        // presenter group.
        @Suppress("UNCHECKED_CAST")
        (this as IPresenter<IView>).view = view
    }


    /**
     * Order matters here. The handlers exist before the presenter group receives them. The group
     * exists before createView, so inflated components can add their presenters. The inflater
     * delegate is installed before createView, so component tags are caught. The passed-in
     * inflater is ignored; the one taken from context is the one checked for the factory.
     */
    override fun onCreateView(_inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        viewDestroyed = false
        // Records the starting hidden state, so the first onHiddenChanged reacts only to a real
        // change.
        hidden = isHidden
        if (!isHidden) {
            StatusBarLightingCompat.a(activity, true, 0)
        }
        toastHandler = ToastHandler(context)
        dialogHandler = CommonDialogHandler(businessContext, this)
        mapLayer = null
        mapLayer?.setMapFlowView(businessContext?.mapFlowView)
        mapLayer?.create()
        mapLayer?.setHidden(hidden)

        presenterGroup = createPresenterGroup()
        presenterGroup?.setPageSwitcher(pageSwitcher)
        presenterGroup?.setPermissionHelper(PermissionHelper(this))
        presenterGroup?.let {
            it.setView(this)
        }
        presenterGroup?.setDialogHandler(dialogHandler)

        val inflater = LayoutInflater.from(context)
        installInflaterFactory(inflater)
        contentView = createView(inflater, group, bundle)
        // Both listeners remove themselves on their first callback, so each fires once per created
        // view.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        contentView?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
        // Runs after the whole layout, and with it every tag-built component, exists.
        presenterGroup?.onViewCreated()

        return contentView
    }

    /**
     * Each lifecycle forward runs the presenter group first, then the subclass hook, then the map
     * layer.
     */
    override fun onStart() {
        super.onStart()
        presenterGroup?.onStart()
        onFragmentStart()
        mapLayer?.start()
    }

    override fun onResume() {
        super.onResume()
        presenterGroup?.onResume()
        onFragmentResume()
        mapLayer?.resume()
    }

    override fun onPause() {
        super.onPause()
        presenterGroup?.onPause()
        onFragmentPause()
        mapLayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        presenterGroup?.onStop()
        onFragmentStop()
        mapLayer?.stop()
    }

    override fun onDestroyView() {
        // Set before super and the teardown, so dialog, toast and back-key calls made during
        // teardown are ignored.
        viewDestroyed = true
        super.onDestroyView()
        dialogHandler?.dismissCurrentDialog()
        presenterGroup?.onDestroyView()
        // Only the name map is cleared here; presenters are not removed from the group one by one.
        components.clear()
        // Removes this fragment as the inflater delegate, so later inflations in the activity no
        // longer reach a fragment without a view.
        uninstallInflaterFactory()
        onComponentsDestroy()
        mapLayer?.destroy()
    }

    override fun onBackToHome() {
        super.onBackToHome()
        // The fragment's current arguments bundle is handed to the presenters.
        presenterGroup?.onBackToHome(arguments)
        onFragmentBackToHome()
        mapLayer?.backToHome()
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        presenterGroup?.onLeaveHome()
        onFragmentLeaveHome()
        mapLayer?.hide()
    }

    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        // The xor filters repeats. With hidden false, z true runs the hide branch and stores true;
        // a second z true gives true xor true, which is false, and nothing runs.
        if (hidden xor z) {
            if (z) {
                hidden = true
                presenterGroup?.onHidden()
                onFragmentHidden()
                mapLayer?.hideAgain()
            } else {
                hidden = false
                presenterGroup?.onShown()
                onFragmentShown()
                mapLayer?.showAgain()
                // Repeats, on every re-show, the call that onCreateView makes for a visible
                // fragment.
                StatusBarLightingCompat.a(activity, true, 0)
            }
        }
    }

    protected fun isViewDestroyed():Boolean{
        return viewDestroyed
    }

    protected open fun onFragmentStart(){}

    protected open fun onFragmentResume(){}

    protected open fun onFragmentPause(){}

    protected open fun onFragmentStop(){}

    protected open fun onFragmentBackToHome(){}

    protected open fun onFragmentLeaveHome(){}

    protected open fun onFragmentHidden(){}

    protected open fun onFragmentShown(){}

    /**
     * Deprecated and final, so the page neither acts on these calls nor lets subclasses handle
     * them.
     */
    @Deprecated("")
    final override fun showMessage(s: String?) {
    }

    @Deprecated("")
    final override fun setLoading(z: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (presenterGroup != null) {
            presenterGroup?.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (presenterGroup != null) {
            presenterGroup?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * A true request shows the content at once and cancels any pending hide. A false request hides
     * through a posted runnable, so a show that arrives before it runs can still cancel it. Either
     * way, the request counts as handled.
     */
    override fun handleEntranceVisibility(z: Boolean): Boolean {
        if (z) {
            contentView?.removeCallbacks(hideRunnable)
            contentView?.visibility = View.VISIBLE
            showContent()
            return true
        }
        // Nothing is posted when the view is already GONE.
        if(contentView?.visibility != View.GONE){
            contentView?.postDelayed(hideRunnable, 0)
        }
        return true
    }

    /**
     * Once the content has been pre-drawn, an entering transition shows the content and returns
     * null for the default behaviour; every other case gets an empty, zero-length animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter && preDrawn) {
            showContent()
            return null
        }
        return object : Animation() {

        }.also {
            it.duration = 0
        }
    }

    /**
     * A single shared instance, so removeCallbacks in handleEntranceVisibility cancels exactly
     * this pending hide.
     */
    private val hideRunnable = Runnable {
        contentView?.visibility = View.GONE
    }

    /**
     * Removes itself on the first layout pass, so onLayoutReady runs once per created view.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView?.let {
                val viewTreeObserver = it.viewTreeObserver
                viewTreeObserver?.removeGlobalOnLayoutListener(this)
                onLayoutReady()
            }
        }
    }

    protected fun onLayoutReady(){}

    /**
     * On the first pre-draw, it unregisters itself, marks the content as drawn and shows it unless
     * the fragment is hidden; returning true lets this frame draw.
     */
    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            contentView?.let {
                val viewTreeObserver = it.viewTreeObserver
                viewTreeObserver?.removeOnPreDrawListener(this)
                onPreDrawReady()
                preDrawn = true
                if (!hidden) {
                    showContent()
                }
            }
            return true
        }
    }

    protected fun onPreDrawReady(){}

    /**
     * Shared by pre-draw, entering animations and visibility requests, so it can run more than
     * once for one view.
     */
    private fun showContent() {
        beforeShow()
        mapLayer?.show()
    }

    private fun beforeShow(){}

    /**
     * Ignored after onDestroyView, so no dialog opens over a view that is being torn down.
     */
    @Deprecated("")
    final override fun showDialog(info: DialogInfo?) {
        if (!isViewDestroyed()) {
            dialogHandler?.showDialog(info)
        }
    }

    @Deprecated("")
    override fun dismissDialog(i: Int) {
        dialogHandler?.dismissDialogById(i)
    }

    @Deprecated("")
    final override fun setPanelState(i: Int, i2: Int) {
        if (!isViewDestroyed()) {
            presenterGroup?.setPanelState(i, i2)
        }
    }

    @Deprecated("")
    final override fun showToast(info: ToastHandler.ToastInfo?) {
        if (!isViewDestroyed()) {
            toastHandler?.showToast(info)
        }
    }

    /**
     * For the back key, an open dialog consumes it first; otherwise the presenter group decides.
     * Other keys, or any key once the view is destroyed, return false so the host can handle them.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!isViewDestroyed() && event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            var z = dialogHandler?.hideDialog() ?: false
            if (z) {
                return true
            }
            if (presenterGroup != null) {
                return presenterGroup?.onBackPressed(IPresenter.BackType.BackKey) ?: false
            }
        }
        return false
    }

    /**
     * Key down, long press and multiple always report the key as unhandled; only key up acts.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?): Boolean {
        return false
    }

    protected open fun onComponentsDestroy(){}

    /**
     * Each name is built with no container and the result is discarded; a name that fails to build
     * is skipped without notice.
     */
    protected fun createComponents(vararg names: String) {
        names.forEach { name ->
            createComponent<IComponent<*, *>>(name, null, null, null)
        }
    }

    /** Creates components that have no place in the layout (same as [createComponents]). */
    protected fun inflateViewlessComponents(vararg names: String) {
        createComponents(*names)
    }

    /** Creates the named component into [group]; null when it cannot be built. */
    @JvmOverloads
    protected fun inflateComponent(name: String, group: ViewGroup?, params: ViewGroup.LayoutParams?, bundle: Bundle? = null): IComponent<*, *>? {
        return createComponent<IComponent<*, *>>(name, group, params, bundle)
    }

    /** createComponent with no container and no layout params; [extras] become the component's bundle. */
    protected fun <T: IComponent<*, *>> createComponentDefault(name: String, extras: Bundle? = null): T? {
        return createComponent<T>(name, null, null, extras)
    }

    /**
     * Returns null for an empty name, for a name the factory cannot build, or for a component
     * whose init left no presenter; in those cases nothing is added to group, to the presenter
     * group or to the name map. Otherwise the steps run in this order: init, give a container view
     * the creator, add the view to group, then name and add the presenter, then register.
     */
    protected fun <T: IComponent<*, *>> createComponent(name: String, group: ViewGroup?, params: ViewGroup.LayoutParams?, bundle: Bundle?): T? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val component = buildComponent(name) ?: return null
        initComponent(component, name, null, bundle)
        if (component.presenter == null) {
            return null
        }
        (component.view as? IComponentContainer)?.setComponentCreator(componentCreator)
        component.view?.view?.let {
            // With group null, the view stays detached; the inflater hook relies on this and
            // returns the view to the inflater itself.
            if (params != null) group?.addView(it, params) else group?.addView(it)
        }
        component.presenter?.let {
            it.componentName = name
            presenterGroup?.addPresenter(it)
        }
        registerComponent(name, component)
        return component as? T
    }

    /**
     * Null when the factory has nothing for this business and name, which createComponent turns
     * into a null result.
     */
    private fun buildComponent(s: String): IComponent<*, *>? {
        return ComponentFactory.getInstance().create(getBusinessName(), s)
    }

    private fun initComponent(
        component: IComponent<*, *>,
        s: String,
        group: ViewGroup?,
        bundle: Bundle?
    ) {
        // An alias registered for the business wins; with none, or an empty one, the business name
        // itself becomes the parameters' business key.
        val s1 = BusinessRegistry.getAlias(getBusinessName())
        val s2 = if (TextUtils.isEmpty(s1)) getBusinessName() else s1
        // The page id comes from getPageId, which defaults to the layout id.
        val params = ComponentParams.create(businessContext, s2, getPageId())
                .setActivity(activity)
                .setFragment(this)
        mapLayer?.let { params.setMapLayer(it) }
        // The factory's arguments (sid, bid, access key, type), which it hands only to IComponentEx.
        params.extras.putAll(ComponentFactory.getInstance().buildArguments(getBusinessName(), s))
        // Caller extras are copied after the factory's, so a key present in both takes the
        // caller's value; for example, factory type=1 and bundle type=2 leave type=2.
        if (bundle != null) {
            params.extras.putAll(bundle)
        }
        component.init(params, null)
        // A group's tagged descendants are added to it right after init, and its own view is
        // tagged as the group.
        if (component is IComponentGroup<*, *>) {
            registerGroupChildren(s, component)
        }
    }

    private fun registerComponent(s: String, component: IComponent<*, *>) {
        components[s] = component
    }

    /**
     * Reverses createComponent: it detaches the view from whatever parent holds it, removes the
     * presenter from the group and drops the name-map entry.
     */
    private fun detachComponent(component: IComponent<*, *>) {
        component.view?.view?.let {
            if (it.parent is ViewGroup) {
                (it.parent as ViewGroup).removeView(it)
            }
        }
        component.presenter?.let { presenterGroup?.removePresenter(it) }
        unregisterComponent(component)
    }

    private fun unregisterComponent(component: IComponent<*, *>) {
        // Searches by value, since only the component is known; if one instance sits under two
        // names, only the first entry found is removed.
        val key = components.entries.find { component == it.value }?.key
        key?.let { components.remove(it) }
    }

    /**
     * Extras for a component declared in a layout, which the inflater hook passes as its bundle;
     * null adds none.
     */
    protected open fun getComponentArguments(componentName: String): Bundle? {
        return null
    }

    /** Creates a component by name with no container, layout params or extras; no name, no component. */
    protected open fun createComponent(name: String?): IComponent<*, *>? {
        return createComponent<IComponent<*, *>>(name ?: return null, null, null, null)
    }

    /** Hands a back action, e.g. the top-left back icon, to the presenters; true when one consumed it. */
    protected fun dispatchBackPressed(type: IPresenter.BackType): Boolean {
        return presenterGroup?.onBackPressed(type) ?: false
    }

    protected fun getComponent(name: String): IComponent<*, *>? {
        return components[name]
    }

    /**
     * Only an inflater whose factory is a CLayoutInflaterFactory gets this fragment as its
     * delegate; any other factory, or none, leaves layoutInflaterFactory null.
     */
    private fun installInflaterFactory(inflater: LayoutInflater) {
        LayoutInflaterCompat.getFactory(inflater)?.let {
            (it as? CLayoutInflaterFactory)?.let { factory ->
                factory.setDelegate(this)
                layoutInflaterFactory = factory
            }
        }
    }

    private fun uninstallInflaterFactory() {
        layoutInflaterFactory?.removeDelegate(this)
        layoutInflaterFactory = null
    }

    // Inflater hook: builds the components declared as tags in layout files
    override fun onCreateView(view: View?, s: String?, context: Context, set: AttributeSet?): View? {
        // The view argument is the parent that the tag is being inflated into, and the component
        // is named by the tag's component_name attribute.
        if (TextUtils.equals(s, Component::class.java.name) ||
            TextUtils.equals(s, ComponentGroup::class.java.name)) {
            val array = context.obtainStyledAttributes(set, com.zenvinia.passenger.R.styleable.Component)
            val componentName = array.getString(com.zenvinia.passenger.R.styleable.Component_component_name)
            // Recycled right after reading the one attribute that is needed.
            array.recycle()
            // If the component cannot be built, this tag gets a null result from the hook.
            val component = createComponent<IComponent<*, *>>(componentName!!, null, null, getComponentArguments(componentName)) ?: return null
            injectComponentField(componentName, component)
            // The enclosing group, if there is one, is given the component before any view is
            // returned.
            val group = findComponentGroup(view as ViewGroup, componentName, component)
            // without a group, or with a group that keeps it, the component's own view is inserted
            val create = group?.hasComponents() ?: true
            component.view?.let {
                var componentContent = it.view
                // When the group reports that it holds no components, the inflater gets a
                // DelegateViewGroup wrapping the component's real view group, or an empty
                // Component when that view is not a group.
                if (!create) {
                    componentContent = if (componentContent is ViewGroup) {
                        DelegateViewGroup(this@ComponentFragment.context!!, componentContent)
                    } else {
                        Component(context)
                    }
                }
                // Tags go onto the returned view; through DelegateViewGroup they land on the real
                // view, where readComponentTag and findComponentGroup find them. A null content
                // view yields an empty Component.
                return componentContent?.apply {
                    setComponentTags(this, Pair(componentName, component))
                } ?: Component(context)
            }
            // Reached only when the component has no IView.
            return null
        }
        // A ComponentStub is built through its (Context, AttributeSet) constructor and given the
        // creator; any reflection failure is printed and yields null.
        if (TextUtils.equals(s, ComponentStub::class.java.name)) {
            return try {
                val constructor = ComponentStub::class.java.getDeclaredConstructor(Context::class.java, AttributeSet::class.java)
                constructor.isAccessible = true
                constructor.newInstance(this@ComponentFragment.context, set)
                        .apply {
                            setComponentCreator(this@ComponentFragment.componentCreator as IComponentContainer.IComponentCreator)
                        }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: InstantiationException){
                e.printStackTrace()
                null
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                null
            }
        }
        // Any other tag gets null from this hook.
        return null
    }

    /**
     * Each tagged view carries two tags, keyed by string resource ids: the component's name and
     * the component itself.
     */
    private fun setComponentTags(view: View, pair: Pair<String, IComponent<*, *>>) {
        view.setTag(com.zenvinia.rider.R.string.tag_component_name, pair.first)
        view.setTag(com.zenvinia.rider.R.string.tag_component, pair.second)
    }

    /**
     * Only a view that carries both a non-empty name and a component counts as tagged.
     */
    private fun readComponentTag(view: View): Pair<String, IComponent<*, *>>? {
        val tag = view.getTag(com.zenvinia.rider.R.string.tag_component_name) as String?
        val tag2 = view.getTag(com.zenvinia.rider.R.string.tag_component) as IComponent<*, *>?
        if (!TextUtils.isEmpty(tag) && tag2 != null) {
            return Pair(tag!!, tag2)
        }
        return null
    }

    // walks up the view tree to the nearest view tagged with a component group
    private fun findComponentGroup(view: View?, s: String, component: IComponent<*, *>): IComponentGroup<*, *>? {
        // The search starts at the parent the tag is inflated into. The first view with any
        // component tag ends it, and that tag is taken as a group. The found group then gets the
        // new component under its name.
        var c: IComponentGroup<*, *>? = null
        var cur = view
        while (cur != null) {
            c = cur.getTag(com.zenvinia.rider.R.string.tag_component) as IComponentGroup<*, *>?
            if (c != null) {
                break
            } else {
                cur = if (cur.parent is View) cur.parent as View else null
            }
        }
        c?.addComponent(s, component)
        return c
    }

    /**
     * Tags the group's own view, then visits every descendant and adds each tagged one to the
     * group; for example, a child tagged ("x", cx) inside a plain layout adds x mapped to cx.
     */
    private fun registerGroupChildren(b: String, c: IComponentGroup<*, *>?) {
        c ?: return
        val view = c.view?.view ?: return
        setComponentTags(view, Pair(b, c))
        if (view is ViewGroup) {
            forEachChildView(view, object : ViewProcessor{
                override fun process(view: View) {
                    readComponentTag(view)?.let {
                        c.addComponent(it.first, it.second)
                    }
                }
            })
        }
    }

    /**
     * Pre-order and recursive: each child is processed before its own children, and an empty group
     * returns at once.
     */
    private fun forEachChildView(group: ViewGroup, processor: ViewProcessor) {
        if (group.childCount <= 0) {
            return
        }
        (0 until group.childCount).forEach {
            val childAt = group.getChildAt(it)
            if (childAt != null) {
                processor.process(childAt)
                if (childAt is ViewGroup) {
                    forEachChildView(childAt, processor)
                }
            }
        }
    }

    /**
     * Assigns the component to the field registered under its name; returns false when no field is
     * registered or access fails.
     */
    private fun injectComponentField(name: String, component: IComponent<*, *>): Boolean {
        componentField[name]?.let { field ->
            try {
                field.isAccessible = true
                field.set(this, component)
                return true
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return false
    }

    companion object {

        /**
         * Must run on the activity before any ComponentFragment inflates, since
         * installInflaterFactory only hooks an inflater that already holds a
         * CLayoutInflaterFactory; the platform inflater accepts a factory only once.
         */
        @JvmStatic
        fun installFactory(activity: Activity){
            val inflater = LayoutInflater.from(activity)
            inflater.let {
                LayoutInflaterCompat.setFactory(it, CLayoutInflaterFactory())
            }
        }

    }

    /**
     * Returned to the inflater in place of a component's view group: children and tags go straight
     * to the host, so a layout tag's children fill the real component view. onLayout is empty
     * because this view holds no children of its own.
     */
    private class DelegateViewGroup(context: Context, private val mHost: ViewGroup): ViewGroup(context) {

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        }

        override fun addView(child: View, params: LayoutParams) {
            mHost.addView(child, params)
        }

        override fun addView(child: View) {
            mHost.addView(child)
        }

        override fun addView(child: View, index: Int) {
            mHost.addView(child, index)
        }

        override fun addView(child: View, index: Int, params: LayoutParams) {
            mHost.addView(child, index, params)
        }

        override fun addView(child: View, width: Int, height: Int) {
            mHost.addView(child, width, height)
        }

        override fun getTag(key: Int): Any? {
            return mHost.getTag(key)
        }

        override fun setTag(key: Int, tag: Any?) {
            mHost.setTag(key, tag)
        }

    }

    /**
     * Callback for forEachChildView, called once for each descendant view.
     */
    private interface ViewProcessor {
        fun process(view: View)
    }

}
