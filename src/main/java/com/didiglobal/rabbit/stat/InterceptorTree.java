/*
 * Records interceptor calls as a tree of timed nodes. push opens a node under the current one, and
 * pop, popTo and popAll close nodes while walking back up. flattenNodes lists the nodes in
 * preorder and gives each one its own time, which is its span minus its direct children's spans.
 * It then caches that list, so it should be read only after every node is closed.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Interceptor;

public class InterceptorTree {

  public Node curNode;
  public Node head;
  public ArrayList<Node> nodeList;

  public static class Node {

    public Interceptor value;
    public long startTime;
    public long endTime;
    public long cost;
    public Node parent;
    public List<Node> children = new ArrayList<>();
  }

  public void push(Interceptor icp) {
    Node node = new Node();
    node.value = icp;
    node.startTime = SystemClock.uptimeMillis();

    if (curNode == null) {
      curNode = node;
      head = node;
    } else {
      curNode.children.add(node);
      node.parent = curNode;
      curNode = node;
    }
  }

  public void popAll() {
    while (curNode != null) {
      curNode.endTime = SystemClock.uptimeMillis();
      curNode = curNode.parent;
    }
  }

  public void pop() {
    // Needs a matching push; when no node is open, curNode is null and this throws.
    curNode.endTime = SystemClock.uptimeMillis();

    curNode = curNode.parent;
  }

  /**
   * Closes nodes until it reaches the one holding icp, which stays open as the current node; if
   * icp is not open, every node is closed.
   */
  public void popTo(Interceptor icp) {
    while (curNode != null) {
      if (curNode.value == icp) {
        break;
      }
      curNode.endTime = SystemClock.uptimeMillis();

      curNode = curNode.parent;
    }
  }

  public Map<String, Long> getIcpCostMap() {
    Map<String, Long> result = new HashMap<>();
    List<Node> nodeList = flattenNodes();
    for (Node node : nodeList) {
      if (node.cost >= 0) {
        // Negative costs are skipped. When class names repeat, the last node in preorder wins.
        result.put(node.value.getClass().getName(), node.cost);
      }
    }
    return result;
  }

  public String getIcpCost() {
    StringBuilder sb = new StringBuilder();
    List<Node> nodeList = flattenNodes();
    for (Node node : nodeList) {
      if (node.cost >= 0) {
        sb.append(node.value.getClass().getName()).append(":").append(node.cost).append(",");
      }
    }
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  public final List<Node> flattenNodes() {
    // The list is cached after the first call, so later pushes or pops do not change it or its
    // costs.
    if (nodeList != null) {
      return nodeList;
    }
    ArrayList<Node> list = new ArrayList<>();

    if (head != null) {

      Stack<Node> nodes = new Stack<>();
      nodes.push(head);

      while (!nodes.isEmpty()) {

        Node pop = nodes.pop();

        if (pop != null) {
          list.add(pop);
          pop.cost = pop.endTime - pop.startTime;
          for (int i = pop.children.size() - 1; i >= 0; i--) {
            Node child = pop.children.get(i);
            // Example: a span of 0-100 with children at 10-40 and 50-70 gives a self cost of 50.
            // Children are pushed in reverse so that they pop in their original order.
            pop.cost -= (child.endTime - child.startTime);
            nodes.push(child);
          }
        }
      }
    }

    nodeList = list;

    return list;
  }

  public Node getCurNode() {
    return curNode;
  }

  public Node getHead() {
    return head;
  }
}
