/*
 * Draws cars on a map around a given location and keeps them refreshed. init builds the render for
 * param.map, stores the getters and car descriptor, and sets a refresh interval of at least two
 * seconds. show, hide and destroy move the state field between 2, 1 and 0. updateLocation drops
 * any pending work and posts, on a main-looper Handler, a task that asks capacitiesGetter for
 * capacities at that location and re-posts itself every refreshInterval until the state is 0 or
 * the queue is cleared. Each answer is drawn only while it still matches the current business id
 * and lastLocation; any other answer resets the render.
 */
package com.didi.map.flow.component.sliding;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didichuxing.carsliding.api.CarSlidingRender;
import com.didichuxing.carsliding.api.CarSlidingRenderFactory;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderResult;

import java.util.List;

//地图滑行车组件
public class CarSliding implements IComponent{
    /**
     * Read again on every result, so answers for a business id other than the current one are
     * dropped.
     */
    private IBizIdGetter bizIdGetter;
    /**
     * Asked for capacities at the location on each run of the refresh task.
     */
    private ICapacitiesGetter capacitiesGetter;
    /**
     * Milliseconds between requests; init and update overwrite it from the param and raise
     * anything below 2000 to 2000.
     */
    private int refreshInterval = 10*1000;//默认10秒
    /**
     * Created in init on the main looper, so request tasks run on the main thread; it is null
     * before init, which the null checks below allow for.
     */
    private Handler handler;
    /**
     * Supplies the bitmap config for every draw, and the fallback bitmap when carIcon is null.
     */
    private ICarBitmapDescriptor bitmapDescriptor;
    private CarSlidingRender render;

    private int state = 0;//0:初始或已释放 1:处于隐藏状态 2:处于展示中
    /**
     * Last location given to updateLocation; a result is drawn only when its location equals this
     * one exactly.
     */
    private LatLng lastLocation;
    /** Told of each render result; set by the two-argument updateLocation. */
    private CarSlidingRenderListener renderListener;
    /** Replaces the car bitmap of the param once set by updateCarSlidingIcon. */
    private BitmapDescriptor carIcon;

    @Override
    public final boolean create(Object param){
        // The param must be a CarSlidingParam; any other type throws ClassCastException here.
        return init((CarSlidingParam) param);
    }

    @Override
    public final void update(Object param){
        updateParams((CarSlidingParam) param);
    }

    /**
     * Leaves state at 0, so updateLocation is ignored until show() sets it to 2. Example: a param
     * refreshInterval of 500 becomes 2000, while 15000 is kept.
     */
    public final boolean init(final CarSlidingParam param){
        render = CarSlidingRenderFactory.a(param.map);
        render.a(param.carBitmapDescriptor.getCarBitmap(), param.carBitmapDescriptor.getCarBitmapConfig());
        bizIdGetter = param.bizIdGetter;
        capacitiesGetter = param.capacitiesGetter;
        bitmapDescriptor = param.carBitmapDescriptor;
        handler = new Handler(Looper.getMainLooper());
        refreshInterval = param.refreshInterval;
        if(refreshInterval < 2*1000){
            refreshInterval = 2*1000;
        }
        return true;
    }

    @Override
    public final void show(){
        // Only marks the state and shows the render; the refresh loop starts only when
        // updateLocation is called.
        state = 2;
        render.b(true);
    }
    
    @Override
    public final void hide(){
        // Pending request tasks are removed, so polling stops while hidden; state 1 still lets a
        // later updateLocation start it again.
        state = 1;
        render.a(true);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Unlike init, keeps the existing render and handler; render must already exist, so update
     * before create throws NullPointerException.
     */
    private void updateParams(CarSlidingParam param){
        bizIdGetter = param.bizIdGetter;
        capacitiesGetter = param.capacitiesGetter;
        bitmapDescriptor = param.carBitmapDescriptor;
        // Draws with the param's bitmap even if updateCarSlidingIcon set carIcon; the icon is
        // applied again before the next draw in the result callback.
        render.a(param.carBitmapDescriptor.getCarBitmap(), param.carBitmapDescriptor.getCarBitmapConfig());
        refreshInterval = param.refreshInterval;
        if(refreshInterval < 2*1000){
            refreshInterval = 2*1000;
        }
    }

    @Override
    public final void destroy(){
        // State goes to 0 first, so a result that arrives later resets the render instead of
        // drawing.
        state = 0;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        resetRender();
    }

    /**
     * Stops the refresh loop without changing state or the render; a later updateLocation starts
     * it again.
     */
    public final void cancelPending(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removing callbacks first keeps a single loop. A second call replaces the pending task for
     * the old location, and the first request for the new one runs at once rather than after
     * refreshInterval.
     */
    public final void updateLocation(LatLng location){
        if(state == 0){
            return;
        }
        if(location == null){
            return;
        }
        // Stored before posting, so callbacks for this location or older ones compare against it.
        lastLocation = location;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            Runnable runnable = createRequestTask(location);
            handler.post(runnable);
        }
    }

    /**
     * Same as updateLocation(location); renderListener (may be null) then gets every render result.
     */
    public final void updateLocation(LatLng location, CarSlidingRenderListener renderListener){
        this.renderListener = renderListener;
        updateLocation(location);
    }

    /**
     * Draws the cars with this icon from now on; null goes back to the param's car bitmap.
     */
    public final void updateCarSlidingIcon(BitmapDescriptor icon){
        // Stored even before init; the null check only skips pushing the icon to a render that
        // does not exist yet.
        carIcon = icon;
        if(render != null && bitmapDescriptor != null){
            render.a(getCarIcon(), bitmapDescriptor.getCarBitmapConfig());
        }
    }

    /**
     * Needs bitmapDescriptor, which init sets.
     */
    private BitmapDescriptor getCarIcon(){
        return carIcon != null ? carIcon : bitmapDescriptor.getCarBitmap();
    }

    private void requestCapacities(final LatLng location){
        if(state == 0){
            return;
        }
        // A zero latitude or longitude counts as no location. For example, (0, 116.3) sends no
        // request, but the task still reschedules itself.
        if(location == null || location.latitude == 0 || location.longitude == 0){
            return;
        }
        capacitiesGetter.requestCapacities(location, new IRequestCapacityCallback() {
            @Override
            public final void onCapacitiesResult(int bizId, LatLng resultLocation, RenderParams renderParams) {
                // A result only draws while not released, for the current business id, and for
                // exactly the latest location. Anything else clears the render.
                if(state == 0){
                    resetRender();
                    return;
                }
                if(bizId != bizIdGetter.getBizId()){
                    resetRender();
                    return;
                }
                if(resultLocation == null || resultLocation.latitude == 0 || resultLocation.longitude == 0){
                    resetRender();
                    return;
                }
                // Double.compare needs exact equality: a result for latitude 39.90001 when
                // lastLocation holds 39.9 is treated as stale. lastLocation is non-null here
                // because updateLocation sets it before posting any task.
                if(Double.compare(lastLocation.latitude, resultLocation.latitude) != 0 || Double.compare(lastLocation.longitude, resultLocation.longitude) != 0){
                    resetRender();
                    return;
                }
                // Re-applies the current icon, so a change made by updateCarSlidingIcon takes
                // effect at the next draw.
                render.a(getCarIcon(), bitmapDescriptor.getCarBitmapConfig());
                List<RenderResult> results = render.a(renderParams);
                if(renderListener != null){
                    renderListener.onRenderListener(results);
                }
            }
        });
    }


    /**
     * Each run captures the same location, so only updateLocation can move the loop to a new
     * place. The chain ends when state is 0 after a run or when the handler's queue is cleared.
     */
    private Runnable createRequestTask(final LatLng location){
        return new Runnable() {
            @Override
            public void run() {
                requestCapacities(location);
                // Only state 0 stops the chain here; while hidden (state 1) the chain goes on
                // until hide's removal of callbacks or a later cancelPending clears the queue.
                if(state == 0){
                    return;
                }

                Runnable runnable = createRequestTask(location);
                handler.postDelayed(runnable, refreshInterval);
            }
        };
    }

    /**
     * Shared by destroy and by every rejected result. It makes the render's a(true) call, the same
     * call hide makes, and then a().
     */
    private void resetRender(){
        render.a(true);
        render.a();
    }

    @Override
    public final int getStatus() {
        // One of 0, 1 or 2, as set by show, hide and destroy.
        return state;
    }

    @Override
    public final String getID() {
        return "SLIDING_ID";
    }
}
