// Stands in for Hermes's HermesExecutorFactory (the app's RN fork): picks Hermes as the JS engine of a
// bridge-mode host. No JS engine runs in this build, so it only names the engine.
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class HermesExecutorFactory implements JavaScriptExecutorFactory {
  @Override
  public String toString() {
    return "JSIExecutor+HermesRuntime";
  }
}
