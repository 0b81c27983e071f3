/*
 * Builds a tree of interceptor timings, with top working as a stack pointer. push links a node
 * under the current top, and popNode, popUntil and popAll stamp end times and move top back up
 * through parent links. describeSlowNodes then lists the slow interceptors. While IcpStatStrategy
 * is disabled, every method does nothing and describeSlowNodes returns an empty string.
 */
package fensalia.internal.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import fensalia.Interceptor;
import fensalia.internal.Util;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 一棵树记录一次请求中各拦截器节点的耗时。
 * <p>
 *  请保证所有 push/pop 调用都在同一个线程。
 */
public class Tree {
    public Node top;
    public Node root;

    /**
     * 新增节点
     */
    public final void push(Node node) {
        if (!IcpStatStrategy.SingletonHolder.instance.enabled) {
            return;
        }

        /* 记录开始时间 */
        node.startTime = SystemClock.uptimeMillis();
        // The first push becomes root. A push after everything was popped, leaving top null,
        // replaces root, and the earlier nodes can no longer be reached from it.
        if (top == null) {
            top = node;
            root = node;
        } else {
            /* 新节点作为栈顶的子节点。 */
            top.children.add(node);
            node.parent = top;
            /* 推进栈顶 */
            top = node;
        }
    }

    public final void popNode(Node node) {
        if (!IcpStatStrategy.SingletonHolder.instance.enabled) {
            return;
        }

        /* 记录结束时间 */
        node.endTime = SystemClock.uptimeMillis();
        // top moves only when node is the current top; ending any other node records endTime but
        // leaves the stack unchanged.
        if (node == top) {
            /* 更新栈顶 */
            top = top.parent;
        }
    }

    /**
     * 从栈顶依次弹出节点，直到节点的拦截器为 until 。
     */
    public final void popUntil(Interceptor until) {
        if (!IcpStatStrategy.SingletonHolder.instance.enabled) {
            return;
        }

        // Ends every node above the first one whose interceptor is until, compared by identity,
        // and leaves that node open as top. If no node matches, all nodes are ended and top
        // becomes null.
        Node p = top;
        while (p != null) {
            /* 找到节点 */
            if (p.interceptor == until) {
                break;
            } else {
                /* 记录结束时间 */
                p.endTime = SystemClock.uptimeMillis();
                /* 更新栈顶 */
                top = top.parent;
                p = top;
            }
        }
    }

    /**
     * 从栈顶至根节点依次记录结束时间。
     */
    public final void popAll() {
        if (!IcpStatStrategy.SingletonHolder.instance.enabled) {
            return;
        }

        while (top != null) {
            /* 记录结束时间 */
            top.endTime = SystemClock.uptimeMillis();
            /* 更新栈顶 */
            top = top.parent;
        }
    }

    /**
     * 透过 tree 获取各个节点的独占时间。
     */
    public final String describeSlowNodes() {
        IcpStatStrategy config = IcpStatStrategy.SingletonHolder.instance;
        StringBuilder builder = new StringBuilder();
        ArrayList<Node> nodes = new ArrayList<>();

        if (config.enabled && root != null) {
            /* 深度优先搜索所有节点。 */
            Stack<Node> opt = new Stack<>();
            opt.push(root);

            for (Node node; !opt.isEmpty() ; ) {
                node = opt.pop();

                if (node != null) {
                    nodes.add(node);
                    /* 计算出独占 = 总时间 - 直属孩子的时间 */
                    node.exclusiveTime = node.endTime - node.startTime;
                    // Children are pushed in reverse so they pop in insertion order, giving a
                    // pre-order list. Example: a node spanning 0..500 with children 100..250 and
                    // 300..350 gets 500 - 150 - 50 = 300.
                    for (int i = node.children.size() - 1; i >= 0; i--) {
                        Node nd = node.children.get(i);
                        node.exclusiveTime -= (nd.endTime - nd.startTime);
                        opt.push(nd);
                    }
                }
            }
        }

        for (Node node : nodes) {
            // Thresholds are looked up in this order: the name's own entry, then "common", then
            // 200. All times are uptime milliseconds.
            String name = Util.getSimpleName(node.interceptor.toString());
            int threshold;

            if (config.thresholds.containsKey(name)) {
                threshold = config.thresholds.get(name);
            } else if (config.thresholds.containsKey("common")) {
                threshold = config.thresholds.get("common");
            } else {
                threshold = 200;
            }

            // Only times strictly above the threshold are reported. Above 1500, the label becomes
            // interceptor.toString() cut before its first '@' when that '@' is past index 0.
            if (node.exclusiveTime > threshold) {
                if (node.exclusiveTime > 1500) {
                    name = node.interceptor.toString();
                    if (!TextUtils.isEmpty(name)) {
                        int idx = name.indexOf("@");
                        if (idx > 0) {
                            name = name.substring(0, idx);
                        }
                    }
                }

                // Example: nodes X at 300 and Y at 250, with a threshold of 200, give
                // "X:300,Y:250" once the trailing comma is removed.
                builder.append(name)
                        .append(":")
                        .append(node.exclusiveTime)
                        .append(",");
            }
        }

        /* 移除最后一个 , */
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }
}
