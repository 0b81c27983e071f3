/*
 * Keeps a tree of routers in which each router owns its interactor, builder instances for child
 * routers, active children and cached children that were detached but kept for later
 * re-attachment. currentBirdTrees takes a level-by-level snapshot of that tree, and scheme lookup,
 * URL dispatch and page-stack handling all scan it. provideFragmentByScheme builds a new child
 * router from a matching builder, injects its parameters and parks its node in
 * pendingJumpNodeList. The next interceptorPageStackChanged first caches and detaches page nodes
 * that are leaving, then attaches the node for the target fragment to its parent and drops it from
 * the pending list. View lifecycle calls are forwarded to child routers, skipping fragment-backed
 * children for load and appear.
 */
package com.didi.bird.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The dependency passed here is injected into every child builder this router creates, including
 * those added later through injectChildBuilders.
 */
open class QURouter<I : QUInteractable> constructor(
        val interactor: I,
        childBuilderClasses: List<Class<out QUBuilder<*, *, *>>>,
        val dependency: QUDependency
) : QURoutable, QURouting {

    /**
     * Holds nodes built by provideFragmentByScheme that are not yet attached; each waits for the
     * page-stack change whose target is its fragment.
     */
    private var pendingJumpNodeList = ArrayList<QUViewableBirdNode>(5)
    /**
     * Filled in place by injectChildBuilders, so anyone holding this list sees the replacement
     * builders.
     */
    val childBuilders: MutableList<QUBuilder<*, *, *>>

    /**
     * Kotlin runs initializers in declaration order, so this block runs before children and
     * cacheChildren below are assigned.
     */
    init {
        interactor.injectRouter(this)
        childBuilders = convertBuilderClass2Builder(childBuilderClasses)
    }

    /**
     * Active child routers. Copy-on-write lists let detachChild, performDestroyChild and the
     * dispatch loops change a list while another loop iterates a snapshot of it.
     */
    val children: MutableList<QURouting> = CopyOnWriteArrayList()
    /**
     * Routers that were detached from children but kept so they can be re-attached when their page
     * returns.
     */
    private val cacheChildren: MutableList<QURouting> = CopyOnWriteArrayList()

    /**
     * Creates each builder reflectively through its no-argument constructor, so a class without an
     * accessible one makes newInstance throw. Each builder gets this router's dependency through
     * an unchecked cast, and input order is kept.
     */
    private fun convertBuilderClass2Builder(builderClasses: List<Class<out QUBuilder<*, *, *>>>): MutableList<QUBuilder<*, *, *>> {
        val childBuilders = ArrayList<QUBuilder<*, *, *>>(builderClasses.size)
        builderClasses.forEach {
            it.newInstance().apply {
                @Suppress("UNCHECKED_CAST")
                (this as QUBuilder<*, QUDependency, *>).injectDependency(this@QURouter.dependency)
            }.also {
                childBuilders.add(it)
            }
        }
        return childBuilders.toMutableList()
    }

    fun injectChildBuilders(childs: List<Class<out QUBuilder<*, *, *>>>) {
        // Because clear runs first, a failing instantiation leaves the list empty.
        childBuilders.clear()
        childBuilders.addAll(convertBuilderClass2Builder(childs))
    }

    override val pageFragment: QUPageFragment<*>?
        get() {
            // The result is null whenever the interactor is not a QUInteractor.
            val interactor2 = interactor as? QUInteractor<*, *, *, *>
            return interactor2?.getPageFragment()
        }

    override fun functionUrls(): List<String> {
        // With no URLs, birdCall never selects this router unless a subclass overrides this.
        return emptyList()
    }

    private fun checkNodeValid() {
    }

    /**
     * 创建ast 树
     */
    fun currentBirdTrees(@TraversalType type: Int): MutableList<MutableList<QUViewableBirdNode>> {
        // Level 0 holds a synthetic node for this router with no parent, and each later level
        // wraps the routers listed by the previous level's routers. The type picks the lists: 1
        // uses children only, 2 uses cacheChildren only, and any other value uses cached ones
        // first, then active ones. Example: this router has children [A] and cache [B], and A has
        // child C; type 3 yields [[this], [B, A], [C]]. The loop stops at the first empty level.
        val astTreeNodes = ArrayList<MutableList<QUViewableBirdNode>>()
        var currentLevelNodes: MutableList<QUViewableBirdNode>
        val rootNode = QUViewableBirdNode().apply {
            currentRouter = this@QURouter
        }
        currentLevelNodes = mutableListOf(rootNode)

        while (currentLevelNodes.size > 0) {
            astTreeNodes.add(currentLevelNodes)
            val nextLevelNodes = ArrayList<QUViewableBirdNode>()
            currentLevelNodes.forEach { node ->
                if (type != TRAVERSAL_CURRENT_NODE) {
                    createNode(node, node.currentRouter?.cacheChildren, nextLevelNodes)
                }

                if (type != TRAVERSAL_CACHE_NODE) {
                    createNode(node, node.currentRouter?.children, nextLevelNodes)
                }
            }
            currentLevelNodes = nextLevelNodes
        }
        return astTreeNodes
    }

    /**
     * Routings that are not QURouter are skipped, so neither they nor anything below them enter
     * the snapshot. A null list adds nothing.
     */
    private fun createNode(parentNode: QUViewableBirdNode, srcRouter: MutableList<QURouting>?, destRouter: MutableList<QUViewableBirdNode>) {
        if (srcRouter != null) {
            for (routing in srcRouter) {
                if (routing is QURouter<*>) {
                    val viewableBirdNode = QUViewableBirdNode()
                    viewableBirdNode.parentNode = parentNode
                    viewableBirdNode.currentRouter = routing
                    destRouter.add(viewableBirdNode)
                }
            }
        }
    }

    /**
     * Scans the deepest level first and each level from last to first, so the deepest, last-listed
     * router whose builder scheme matches wins. The built router uses that node's interactor as
     * listener, or null if the interactor is not a QUListener. It is parented to the node but not
     * attached anywhere. Returns null when no builder matches.
     */
    private fun createRouterWithScheme(scheme: String): QUViewableBirdNode? {
        val currentBirdTrees = currentBirdTrees(TRAVERSAL_ALL_NODE)
        val asReversedMutable = currentBirdTrees.asReversed()
        val viewableBirdNodes = asReversedMutable.map { astNodeList ->
            val nodes = astNodeList.asReversed()
            nodes
        }
        for (nodes in viewableBirdNodes) {
            for (node in nodes) {
                node.currentRouter?.childBuilders?.firstOrNull {
                    it.scheme() == scheme
                }?.let { builder ->
                    val routerNode = QUViewableBirdNode()
                    @Suppress("UNCHECKED_CAST")
                    routerNode.currentRouter = (builder as QUBuilder<QURouting, QUDependency, QUListener>).build(node.currentRouter?.interactor as? QUListener) as? QURouter<*>
                    routerNode.parentNode = node
                    return routerNode
                }
            }
        }
        return null
    }

    /**
     * childBuilder can called many times, you can build child and attach on different parent
     */
    fun <T : QURouting> createChildWithIdentifier(identifier: String): T? {
        // Each call builds a new router, and the result is null when no identifier matches.
        val builder = childBuilders.firstOrNull {
            it.identifier() == identifier
        }
        // This check runs even when no builder matched. Example: a FooRouter asked for
        // "BarRouting" throws "FooInteractor must implementation BarListener".
        if (interactor !is QUListener) {
            val className = this.javaClass.simpleName
            val childListener: String = identifier.replace("Routing", "Listener")
            throw IllegalArgumentException(className.replace("Router", "Interactor") + " must " + "implementation " + childListener)
        }
        // The cast to T is unchecked, so a mismatched type only fails where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return (builder as QUBuilder<QURouting, QUDependency, QUListener>?)?.build(interactor) as T?
    }

    /**
     * Routings that are not QURouter, and ones already attached, are ignored. The child is added
     * before its interactor activates. Inside apply, attachChild runs on the child, so each of the
     * child's cached routers becomes an active child of it while staying in its cache.
     */
    fun attachChild(childRouting: QURouting?) {
        childRouting ?: return
        if (childRouting is QURouter<*>) {
            log(this, "Lifecycle::attachChild $childRouting")
            // check repeat
            if (!children.contains(childRouting)) {
                children.add(childRouting)
                (childRouting as QURouter<I>).apply {
                    interactor.activate()
                    (childRouting as? QURouter<*>)?.cacheChildren?.forEach {
                        attachChild(it)
                    }
                }
            }
        }
    }

    /**
     * Detaching runs bottom-up. Inside apply, the child detaches its own children first, so the
     * deepest interactors deactivate before this child's. A routing that is not a child is only
     * logged.
     */
    fun detachChild(childRouting: QURouting?) {
        childRouting ?: return
        log(this, "Lifecycle::detachChild $childRouting")
        if (children.contains(childRouting)) {
            children.remove(childRouting)
            (childRouting as? QURouter<*>)?.apply {
                children.forEach { detachChild(it) }
                interactor.deactivate()
            }
        }
    }

    /**
     * Marks the whole active subtree as cached, each level in its own cache. It does not remove
     * anything from children, so callers pair it with detachChild. Children that are not QURouter
     * become null and are skipped.
     */
    fun cacheChild(child: QURouter<*>?) {
        child ?: return
        log(this, "Lifecycle::cacheChild $child")
        if (!cacheChildren.contains(child)) {
            cacheChildren.add(child)
            child.children.forEach {
                child.cacheChild(it as? QURouter<*>)
            }
        }
    }

    /**
     * Mirror of cacheChild: removes the child from this cache, then lets the child clear its own
     * cached subtree the same way.
     */
    fun decacheChild(child: QURouter<*>?) {
        child ?: return
        log(this, "Lifecycle::decacheChild $child")
        if (cacheChildren.contains(child)) {
            cacheChildren.remove(child)
            child.cacheChildren.forEach {
                child.decacheChild(it as? QURouter<*>)
            }
        }
    }

    /**
     * 在 Pending 的列表里边，找到自己的pendingNode
     */
    private fun findJumpNodeByFragment(fragment: Fragment?): QUViewableBirdNode? {
        // Compares fragments with ==. A null fragment matches a pending node whose router has no
        // page fragment.
        return pendingJumpNodeList.firstOrNull {
            it.currentRouter?.pageFragment == fragment
        }
    }

    /**
     * Passes the url to every router in the tree whose functionUrls contain it.
     */
    override fun birdCall(url: String, quContext: QUContext?) {
        // An empty URL is ignored.
        if (url.isEmpty()) {
            return
        }
        val urlSuffix = url.substringBefore("?")
        val tempBirds = mutableListOf<QURouter<*>>()
        currentBirdTrees(TRAVERSAL_ALL_NODE).forEach {
            it.forEach {
                it.currentRouter?.let {
                    if (it.functionUrls().contains(urlSuffix)) {
                        tempBirds.add(it)
                    }
                }
            }
        }

        // Parameters are copied only when at least one router matched.
        if (KotlinUtils.isNotNullOrEmpty(tempBirds)) {
            val uri = Uri.parse(url)
            var context = quContext
            if (context == null) {
                context = QUContext.contextWithParameters(Bundle())
            }
            // Put before the query loop, so a query parameter named origin_url overwrites it.
            context.parameters.putString("origin_url", url)
            val parameterNames = uri.queryParameterNames
            for (name in parameterNames) {
                val value = uri.getQueryParameter(name)
                // Blank values are dropped: with "?x=1&y=" only x is copied.
                if (value != null && !(value.isBlank())) {
                    context.parameters.putString(name, value)
                }
            }
            val strategy = uri.getQueryParameter("strategy") == "1"
            val finalQUContext = context

            // Every matched interactor gets the same context object, so parameter changes made by
            // one are seen by the ones after it.
            tempBirds.forEach {
                it.interactor.birdCallWithUrl(url, finalQUContext)
            }
        }
    }

    /**
     * Only cached subtrees are destroyed here; then this router destroys its own interactor.
     */
    override fun onPageDestroyed() {
        // 销毁当前节点的所有 cacheChildren
        // 最后再销毁自己
        cacheChildren.forEach {
            performDestroyChild(it as QURouter<*>)
        }
        destroy()
    }

    /**
     * Inside apply, the child destroys its own cached routers first, so destruction runs
     * depth-first and each descendant is destroyed before its parent. Active children are not
     * touched.
     */
    private fun performDestroyChild(childRouting: QURouting?) {
        childRouting ?: return
        // 移除 cacheChild
        if (cacheChildren.contains(childRouting)) {
            cacheChildren.remove(childRouting)
        }
        // 对自己的 cacheChildren 执行 destroy 操作
        (childRouting as? QURouter<*>)?.apply {
            cacheChildren.forEach {
                (childRouting as? QURouter<*>)?.performDestroyChild(it)
            }
            /**
             * 必须在这里告诉 childRouting 执行 destory 操作
             */
            destroy()
        }
    }

    /**
     * 因为onPageDestroyed已经处理子节点，因此只重写必需方法实现必须操作即可
     */
    @CallSuper
    override fun destroy(isManualRemoveView: Boolean) {
        /**
         * 即使 fragment destroy, router 一般而言业务方不需要关注
         * 这里只针对 interactor handle
         */
        this.interactor.destroy(isManualRemoveView)
    }

    /**
     * Only logs; didUnload below does nothing.
     */
    override fun didLoad() {
        log(this, "router didLoad")
    }

    override fun didUnload() {
    }

    /**
     * Reaches only direct children, active and cached; deeper routers depend on their own router
     * forwarding the call.
     */
    final override fun viewDidLoad(isRecover: Boolean) {
        log(this, "start dispatch:: viewDidLoad to child by condition")
        children.forEach {
            dispatchViewDidLoad(it, isRecover)
        }
        cacheChildren.forEach {
            dispatchViewDidLoad(it, isRecover)
        }
    }

    /**
     * Cached children are left out of appear and disappear.
     */
    final override fun viewDidAppear() {
        log(this, "start dispatch:: viewDidAppear to child by condition")
        children.forEach {
            dispatchViewDidAppearOrDisappear(it, true)
        }
    }

    final override fun viewDidDisappear() {
        log(this, "start dispatch:: viewDidDisappear to child by condition")
        children.forEach {
            dispatchViewDidAppearOrDisappear(it, false)
        }
    }

    /**
     * A fragment-backed child is skipped. Children that are not QURouter or lack a QUInteractor
     * are logged and skipped.
     */
    private fun dispatchViewDidLoad(child: QURouting, isRecover: Boolean) {
        if (child !is QURouter<*>) {
            log(this, "impossible code")
            return
        }
        val childI = child.interactor
        if (childI !is QUInteractor<*, *, *, *>) {
            log(this, "impossible code")
            return
        }
        if (!childI.presentable.isFragmentBird()) {
            child.presenterViewDidLoad(isRecover)
        } else {
            log(this, "dispatchViewDidLoad to child :: skip currentNode because of isChildFragmentInPageBird")
        }
    }

    /**
     * Only appear skips fragment-backed children; disappear reaches every child.
     */
    private fun dispatchViewDidAppearOrDisappear(child: QURouting, appear: Boolean) {
        if (child !is QURouter<*>) {
            log(this, "impossible code")
            return
        }
        val childI = child.interactor
        if (childI !is QUInteractor<*, *, *, *>) {
            log(this, "impossible code")
            return
        }
        if (appear) {
            if (!childI.presentable.isFragmentBird()) {
                child.presenterViewDidAppear()
            } else {
                log(this, "dispatchViewDidAppear to child :: skip currentNode because of isChildFragmentInPageBird")
            }
        } else {
            child.presenterViewDidDisappear()
        }
    }

    /**
     * Delivers the result to this router and every active descendant in traverseInorder order;
     * cached routers are not reached.
     */
    final override fun onActivityResultWrapper(requestCode: Int, resultCode: Int, data: Intent?) {
        traverseInorder {
            val currentInteractor = it.interactor as? QUInteractor<*, *, *, *>
            if (currentInteractor != null) {
                log(this, "QURouter onActivityResult:" + currentInteractor.javaClass.canonicalName)
                currentInteractor.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The deque is used as a stack, so the walk is depth-first preorder with siblings in reverse.
     * Example: root with children [A, B] and A with [C] visits root, B, A, C. A child that is not
     * a QURouter makes the cast throw.
     */
    private fun traverseInorder(block: (QURouter<*>) -> Unit) {

        val queue = ArrayDeque<QURouter<*>>()
        queue.addFirst(this)
        while (queue.isNotEmpty()) {
            val node = queue.removeFirst()
            block(node)

            node.children.forEach {
                queue.addFirst(it as QURouter<*>)
            }
        }
    }

    final override fun presenterViewDidLoad(isRecover: Boolean) {
        interactor.presenterViewDidLoad(isRecover)
    }

    final override fun presenterViewDidAppear() {
        interactor.presenterViewDidAppear()
    }

    final override fun presenterViewDidDisappear() {
        interactor.presenterViewDidDisappear()
    }

    /**
     * The push or pop flow runs first, so leaving pages are cached before the target is looked up.
     * The pending node for the target is preferred. Otherwise the cached snapshot is scanned
     * deepest-first for its page node.
     */
    override fun interceptorPageStackChanged(currFra: Fragment?, targetFra: Fragment?, isPopStack: Boolean) {
        if (!isPopStack) {
            handleBirdsOnPushFlow(targetFra)
        } else {
            handleBirdsOnPopFlow(targetFra)
        }
        var jumpingNode = findJumpNodeByFragment(targetFra)
        currentBirdTrees(TRAVERSAL_CACHE_NODE).asReversed().apply {
            forEach {
                it.forEach jumpNodeLabel@{
                    val pageFra = it.currentRouter?.pageFragment
                    // Only page nodes with a router can be chosen.
                    if (it.currentRouter == null || !it.currentRouter!!.isPageNode()) return@jumpNodeLabel
                    // The first clause fires only while no node is chosen. The page-shell clause
                    // for a null target has no such guard, so the last shell page in scan order
                    // wins.
                    if ((targetFra == pageFra && jumpingNode == null) || (targetFra == null && pageFra != null && pageFra.isPageShellFragment())) {
                        jumpingNode = it
                    } else if (getAllFragmentInStack().contains(pageFra as Fragment)) {
                    }
                }
            }
        }
        if (jumpingNode == null) {
            LogUtil.fi("QURootRouter:: jumpingNode is NULL!!! with: obj =[$this]")
        }
        jumpingNode?.apply {
            // The synthetic root has no parent router, so it is never re-attached.
            if (this.currentRouter == null || this.parentNode?.currentRouter == null) {
                return@apply
            }
            // Attach runs first because attachChild re-attaches the router's cached children,
            // while decacheChild then empties those caches. In the reverse order the grandchildren
            // would not come back.
            this.parentNode?.currentRouter?.attachChild(this.currentRouter)
            this.parentNode?.currentRouter?.decacheChild(this.currentRouter)
        }
        // 注意：走不到这一步时，pendingNode需要保留，留给后续使用
        pendingJumpNodeList.remove(jumpingNode)
        log(this, "after assemble bird node:: pendingJumpNodeList.size = ${pendingJumpNodeList.size}")
    }

    /**
     * Routers on the parent chain of the target's pending node stay active because the new router
     * hangs under them. The ?: break stops the chain at the first missing router.
     */
    private fun handleBirdsOnPushFlow(targetFra: Fragment?) {
        LogUtil.fi("vital function call::handleBirdsOnPushFlow targetFra = $targetFra with: obj =[$this]")
        val backToFragmentList = ArrayList<QURouter<*>?>()
        var pendingNode = findJumpNodeByFragment(targetFra)
        // 当前节点的所有路由上的节点：(parentNode != null && 链条不断)
        while (pendingNode != null && pendingNode.parentNode != null && pendingNode.parentNode?.currentRouter != null) {
            backToFragmentList.add(pendingNode.parentNode?.currentRouter ?: break)
            pendingNode = pendingNode.parentNode
        }

        // Scans the active snapshot deepest-first. Each page node whose fragment is not the target
        // is told it disappeared and, unless it is an ancestor, is cached and detached by its
        // parent.
        currentBirdTrees(TRAVERSAL_CURRENT_NODE).asReversed().forEach {
            it.forEach {
                // 处理 call viewDidDisappear()
                val fraBird = it.currentRouter?.pageFragment
                if ((it.currentRouter == null || it.currentRouter!!.isPageNode()) && fraBird != targetFra) {
                    // Fragment and containFragment need handle others viewWillDisAppear
                    it.currentRouter?.interactor?.presenterViewDidDisappear()

                    // 将反激活的 astNode 添加到自己的缓存列表，activate 操作发生在 assemble
                    if (!backToFragmentList.contains(it.currentRouter)) {
                        it.parentNode?.currentRouter?.cacheChild(it.currentRouter)
                        it.parentNode?.currentRouter?.detachChild(it.currentRouter)
                    }
                }
            }
        }
    }

    /**
     * Scans the active snapshot deepest-first and caches and detaches page nodes until the target
     * fragment's node is reached. The return there ends the whole method, so nodes after it stay
     * active. Nodes without a page fragment are skipped, and so are shell pages when the target is
     * null.
     */
    private fun handleBirdsOnPopFlow(targetFra: Fragment?) {
        LogUtil.fi("vital function call::handleBirdsOnPopFlow targetFra = $targetFra with: obj =[$this]")
        currentBirdTrees(TRAVERSAL_CURRENT_NODE).asReversed().forEach {
            it.forEach nodeBreak@{ astNode ->
                // 忽略无Fragment的节点
                val fraBird = astNode.currentRouter?.pageFragment ?: return@nodeBreak
                if (astNode.currentRouter == null || astNode.currentRouter!!.isPageNode()) {
                    // 存在 home_fra 为 null 的情况，需要提前跳出
                    if (fraBird.isPageShellFragment() && targetFra == null) {
                        // 提前 return
                        LogUtil.fi("vital function call::handleBirdsOnPopFlow ---> back to home with: obj =[$this]")
                        return@nodeBreak
                    }

                    if (fraBird == targetFra) {
                        // 等于目标时就跳出
                        return
                    }

                    // Fragment and containFragment need handle viewWillDisAppear
                    astNode.currentRouter?.interactor?.presenterViewDidDisappear()
                    // 将反激活的 astNode 添加到自己的缓存列表，activate 操作发生在 assemble
                    astNode.parentNode?.currentRouter?.cacheChild(astNode.currentRouter)
                    astNode.parentNode?.currentRouter?.detachChild(astNode.currentRouter)
                }
            }
        }
    }

    override fun toString(): String {
        // Page nodes print in brackets, e.g. "[FooRouter]".
        return if (this.isPageNode()) "[${javaClass.simpleName}]" else javaClass.simpleName
    }

    private fun getAllFragmentInStack(): List<Fragment> {
        // Fragments of the current business context's navigation stack.
        return BusinessContextManager.getInstance().curBusinessContext.navigation.pageStack
    }

    /**
     * Returns null when no builder matches or the new node has no parent router. Otherwise the
     * scheme goes into the bundle as "qu_scheme", the parameters reach the new interactor, and the
     * node stays pending until a stack change attaches it. The returned fragment may itself be
     * null.
     */
    override fun provideFragmentByScheme(scheme: String, bundle: Bundle?): Fragment? {
        val targetBirdNode: QUViewableBirdNode? = createRouterWithScheme(scheme)
        val targetBirdParent = targetBirdNode?.parentNode?.currentRouter
        if (targetBirdParent == null || targetBirdNode?.currentRouter == null) {
            LogUtil.fi("QURouter provideFragmentByScheme targetBirdNode is exception with: obj =[$this]")
            return null
        }
        bundle?.putString("qu_scheme", scheme)
        val qucontext = QUContext.contextWithParameters(bundle)
        LogUtil.fi("provideFragmentByScheme::assemble qucontext.parameters == ${qucontext.parameters} with: obj =[$this]")
        targetBirdNode?.currentRouter?.interactor?.injectParams(qucontext)
        pendingJumpNodeList.add(targetBirdNode)
        return targetBirdNode?.currentRouter?.pageFragment
    }

    /**
     * One entry of a snapshot. parentNode is null only for the synthetic root of a level-0 list or
     * for a node from createRouterWithScheme before it gets its parent.
     */
    class QUViewableBirdNode {
        var parentNode: QUViewableBirdNode? = null
        var currentRouter: QURouter<out QUInteractable>? = null
    }

    companion object {
        /**
         * 1 follows active children only, 2 cached children only, and 3 both.
         */
        const val TRAVERSAL_CURRENT_NODE = 1
        const val TRAVERSAL_CACHE_NODE = 2
        const val TRAVERSAL_ALL_NODE = 3

        /**
         * Source retention, so the marker documents allowed values but nothing checks them at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class TraversalType
    }
}
