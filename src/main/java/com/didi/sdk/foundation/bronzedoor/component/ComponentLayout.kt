/*
 * Hosts a named component in a FrameLayout: when attached to a window it builds a VirtualComponent
 * from its name, default template and owning IBDPage, registers it with PageManager and signals
 * onAttached. When detached it unregisters the component by name and signals onDetached. The page
 * is either passed in or found on first use by a search policy, then cached. The name comes from
 * XML or a constructor, and updateProperty re-registers the component under a new name while
 * attached.
 */
package com.didi.sdk.foundation.bronzedoor.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.didi.sdk.foundation.bronzedoor.R
import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout.IBDPageSearchPolicy.DEFAULT
import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout.IBDPageSearchPolicy.INCLUDE_VIEW_HIERARCHY
import com.didi.sdk.foundation.bronzedoor.exception.BronzeDoorCallException
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.page.PageManager
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

class ComponentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 绑定的容器名。
     */
    private var componentName: String? = null

    /**
     * 默认模板。
     */
    private var defaultTemplate: String? = null

    /**
     * IBDPage查找方式
     */
    private lateinit var pageSearchPolicy: IBDPageSearchPolicy

    /**
     * 组件对应的IBDPage。
     */
    private var bdPage: IBDPage? = null

    /**
     * Resolved once, on the first read of bdPageValue, normally during attach when the parent
     * chain exists; later changes to bdPage are not seen because the lazy value stays cached.
     */
    private val lazyBdPage = lazy {

        bdPage ?: findIBDPage(this, this, pageSearchPolicy).apply {
            bdPage = this
        }
    }

    private val bdPageValue: IBDPage
        get() = lazyBdPage.value

    @Throws(BronzeDoorCallException::class)
    @JvmOverloads
    constructor(
        name: String,
        context: Context,
        policy: IBDPageSearchPolicy = DEFAULT,
        defaultTemplate: String = ""
    ) : this(context) {
        // Secondary constructor bodies run after init, so this overrides the policy read from XML
        // attributes.
        pageSearchPolicy = policy
        this.defaultTemplate = defaultTemplate
        // Not yet attached to a window here, so updateProperty only stores the name and no page
        // lookup happens during construction.
        updateProperty(name)
    }

    @Throws(BronzeDoorCallException::class)
    @JvmOverloads
    constructor(
        name: String,
        bdPage: IBDPage,
        defaultTemplate: String = ""
    ) : this(bdPage.getBDPageOwnerContext()) {
        this.bdPage = bdPage
        this.defaultTemplate = defaultTemplate
        updateProperty(name)
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ComponentLayout).apply {
            componentName = getString(R.styleable.ComponentLayout_bd_component_name)
            if (defaultTemplate.isNullOrEmpty()) {
                defaultTemplate =
                    getString(R.styleable.ComponentLayout_bd_component_default_template)
            }
            val policy = getInt(R.styleable.ComponentLayout_bd_component_page_search_policy, 0)
            // An XML value of 0, or no value, selects DEFAULT; any other integer selects
            // INCLUDE_VIEW_HIERARCHY.
            pageSearchPolicy = if (policy == 0) DEFAULT else INCLUDE_VIEW_HIERARCHY
            recycle()
        }
    }

    private val name: String
        @Throws(BronzeDoorCallException::class)
        get() {
            // A null, empty or whitespace-only name throws, so attach and detach fail for a layout
            // given no name by XML or a constructor.
            return componentName.takeIf {
                !it.isNullOrBlank()
            } ?: throw BronzeDoorCallException(
                with(BDLogger) { "ComponentLayout容器名\"name\"不能为空".formatAsBDLog() }
            )
        }

    private fun findIBDPage(
        layout: ComponentLayout, view: View, policy: IBDPageSearchPolicy
    ): IBDPage {
        if (policy == INCLUDE_VIEW_HIERARCHY) {
            // Walks from the layout itself up through its parents while each is a View, so the
            // layout, any ancestor View or the final non-View parent may be the page; the nearest
            // match wins, else the context is tried.
            return (generateSequence<Any>(view) { (it as? View)?.parent }
                .firstOrNull { it is IBDPage } as? IBDPage
                ?: view.context as? IBDPage).also {
                BDLogger.i("ComponentLayout(${layout.name})关联的IBDPage(Activity/Dialog)：${it}")
            }
                ?: throw BronzeDoorCallException(
                    with(BDLogger) { "ComponentLayout(${layout.name})只能位于实现了IBDPage接口的Fragment/Activity/Dialog/自定义ViewGroup中，或者其自身实现IBDPage接口也行".formatAsBDLog() }
                )
        } else {
            // findFragment throws when the view is not under a Fragment; runCatching turns that
            // into null, as does a Fragment that is not an IBDPage, and the lookup then falls back
            // to the context.
            return runCatching {
                view.findFragment<Fragment>() as? IBDPage
            }.getOrNull().also {
                BDLogger.i("ComponentLayout(${layout.name})关联的IBDPage(Fragment)：${it}")
            }
                ?: (view.context as? IBDPage).also {
                    BDLogger.i("ComponentLayout(${layout.name})关联的IBDPage(Activity)：${it}")
                }
                ?: throw BronzeDoorCallException(
                    with(BDLogger) { "ComponentLayout(${layout.name})只能位于实现了IBDPage接口的Fragment/Activity/Dialog中".formatAsBDLog() }
                )
        }
    }

    fun attachComponent() {
        val attachedComponent = VirtualComponent(
            name = name,
            defaultTemplate = defaultTemplate,
            bdPage = bdPageValue,
            container = this
        )
        // Registration comes before onAttached, so PageManager already knows the component when
        // its attach event runs.
        PageManager.instance.registerComponent(
            bdPage = bdPageValue,
            component = attachedComponent
        )
        attachedComponent.onAttached()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachComponent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onDetached runs only on a component that unregisterComponent returns.
        PageManager.instance.unregisterComponent(
            bdPage = bdPageValue,
            componentName = name
        )?.onDetached()
    }

    @Throws(BronzeDoorCallException::class)
    fun updateProperty(name: String) {
        if (isAttachedToWindow()) {
            PageManager.instance.unregisterComponent(
                bdPage = bdPageValue,
                componentName = this@ComponentLayout.name
            )?.onDetached()
            componentName = name
            attachComponent()
        } else {
            componentName = name
        }
    }

    /**
     * DEFAULT tries the fragment, then the context. INCLUDE_VIEW_HIERARCHY checks the layout
     * and its parent views, then the context.
     */
    enum class IBDPageSearchPolicy {
        DEFAULT,

        INCLUDE_VIEW_HIERARCHY
    }
}
