/*
 * Routes an incoming scheme link. A before-processor found through the service loader may claim
 * the intent first. If none does and the intent carries a data URI, the URI string goes to the
 * router with a default scheme host, and then an end-processor runs. Every branch finishes the
 * activity, so it never stays on screen.
 */
package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

public class SchemeDispatcherActivity extends Activity {

  private static Logger logger = LoggerFactory.a("Scheme-Dispatcher");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logger.a("onCreate");
    Intent intent = getIntent();
    if (intent != null) {
      if (!runBeforeProcessors(intent)) {
        if(intent.getData() != null){
          // The end-processor runs only on this path, after the route call.
          DRouter.a(intent.getData().toString())
                  .a("request_activity_default_scheme_host", "onetravel://router")
                  .a(this);
          runEndProcessors(intent);
          finish();
        }else{
          finish();
        }
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  private boolean runBeforeProcessors(Intent intent) {
    // With no before-processor registered this yields false, so routing goes ahead.
    IBeforeProcessor beforeProcessor = ServiceLoader.a(IBeforeProcessor.class).a();
    if (beforeProcessor != null) {
      return beforeProcessor.processBefore(SchemeDispatcherActivity.this, intent);
    }
    return false;
  }

  private void runEndProcessors(Intent intent) {
    IEndProcessor endProcessor =
        ServiceLoader.a(IEndProcessor.class).a();
    if (endProcessor != null) {
      endProcessor.processEnd(SchemeDispatcherActivity.this, intent);
    }
  }

}
