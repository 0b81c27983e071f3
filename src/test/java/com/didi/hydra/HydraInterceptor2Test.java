package com.didi.hydra;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Hydra city/product params job: RPC requests carry Cityid/Productid, the response's Minsys is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HydraInterceptor2Test {

    @Test
    public void addsCityAndProductAndStoresMinsys() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("Cityid") + "/"
                    + exchange.getRequestHeaders().getFirst("Productid"));
            exchange.getResponseHeaders().add("Minsys", "minsys-from-server");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final Context app = RuntimeEnvironment.getApplication();
        HydraStore.setCallBack(new HydraCallBack() {
            @Override public Context getContext() { return app; }
            @Override public boolean isEnabled() { return true; }
            @Override public int getCityId() { return 17; }
        });
        try {
            HttpRpcClient client = new RpcServiceFactory(app).getRpcClient("http");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            client.newRpc(new HttpRpcRequest.Builder().get(url).build()).execute();

            assertEquals(1, seen.size());
            assertEquals("17/430", seen.get(0));
            assertEquals("minsys-from-server", HydraStore.getInstance().getMinsys());
        } finally {
            HydraStore.setCallBack(null);
            server.stop(0);
        }
    }
}
